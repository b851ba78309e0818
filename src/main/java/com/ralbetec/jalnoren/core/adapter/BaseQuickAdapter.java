/*
 * Fixes the holder type to the core BaseViewHolder and passes layout and data straight to the
 * framework adapter; it adds no behaviour of its own.
 */
package com.ralbetec.jalnoren.core.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The list adapter of the core screens: the framework's quick adapter, holding core view holders.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder>
        extends com.ralbetec.android.adapter.BaseQuickAdapter<T, K> {

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
