/*
 * Picks each row's layout from the item's own type: getDefItemViewType reads getItemType from the
 * item, and onCreateDefViewHolder looks that type up in the map that addItemType fills, then
 * inflates it through the base adapter. A type with no layout, or a position with no item, gets a
 * zero-size view inside an EmptyViewHolder, so the row takes no room.
 */
package com.ralbetec.android.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.ralbetec.android.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * An adapter whose rows take their layout from their item type (addItemType). A type with no layout
 * gets an EmptyViewHolder.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /**
     * Returned as the view type when the position holds no item; it reaches the empty-holder
     * branch unless a layout is registered under it.
     */
    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    /**
     * A later call with the same type replaces the earlier layout, and only holders created after
     * the call see it.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts == null ? 0 : layouts.get(viewType, 0);
        if (layout == 0) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return (K) new EmptyViewHolder(empty);
        }
        return createBaseViewHolder(parent, layout);
    }
}
