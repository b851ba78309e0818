/*
 * Each instance fixes one item type and one layout id at construction, and passes every child it
 * converts to the binder, if one was given.
 */
package itemprovider;

import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.android.adapter.entity.MultiItemEntity;

import delegate.ItemTypeDelegate;

/**
 * Lays out the children of one section row: every child has the row's item type and layout, and
 * each is handed to the section's binder.
 */
public class ChildItemConfig<T extends MultiItemEntity> implements ItemTypeDelegate<T> {

    /**
     * Fills one holder's views from one child item.
     */
    public interface ChildBinder<T> {
        void bind(BaseViewHolder holder, T item);
    }

    private final int itemType;
    private final int layoutId;
    private final ChildBinder<T> binder;

    public ChildItemConfig(int itemType, int layoutId, ChildBinder<T> binder) {
        this.itemType = itemType;
        this.layoutId = layoutId;
        this.binder = binder;
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        // With no binder, convert leaves the holder untouched.
        if (binder != null) {
            binder.bind(helper, item);
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getItemType() {
        // Every child this config handles reports the same type.
        return itemType;
    }
}
