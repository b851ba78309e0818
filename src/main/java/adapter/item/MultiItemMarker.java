package adapter.item;

import com.ralbetec.android.adapter.entity.MultiItemEntity;

/**
 * <p>
 * 列表的item标志接口
 * </p>
 */
public interface MultiItemMarker<T extends MultiItemEntity> {

}
