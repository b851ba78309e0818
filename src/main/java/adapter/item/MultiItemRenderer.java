/*
 * One callback binding a multi-type list item into a holder, with no layout or type.
 */
package adapter.item;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.adapter.entity.MultiItemEntity;

/**
 * <p>
 * 多类型实体列表的item布局拦截渲染接口
 * </p>
 */
public interface MultiItemRenderer<T extends MultiItemEntity> {

    void convert(BaseViewHolder helper, T item);

}
