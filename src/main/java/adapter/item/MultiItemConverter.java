/*
 * Contract for one list item type: its type code, its layout resource, and binding an item into a
 * holder.
 */
package adapter.item;

import androidx.annotation.LayoutRes;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.adapter.entity.MultiItemEntity;

/**
 * <p>
 * 多类型实体列表的item布局转化器通知接口
 * </p>
 */
public interface MultiItemConverter<T extends MultiItemEntity> {

    void convert(BaseViewHolder helper, T item);

    @LayoutRes
    int getLayoutId();

    int getItemType();

}
