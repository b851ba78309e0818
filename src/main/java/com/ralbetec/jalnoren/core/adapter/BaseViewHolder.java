/*
 * Adds nothing to the framework holder; the constructor passes the item view straight through.
 */
package com.ralbetec.jalnoren.core.adapter;

import android.view.View;

/**
 * View holder of the core list adapters; the framework's holder with its view lookups and setters.
 */
public class BaseViewHolder extends com.ralbetec.android.adapter.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
