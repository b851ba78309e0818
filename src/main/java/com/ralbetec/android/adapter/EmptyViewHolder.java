/*
 * Marks rows that have no layout; only its type tells it apart from a BaseViewHolder.
 */
package com.ralbetec.android.adapter;

import android.view.View;

/**
 * Stands for a row whose item type has no layout registered: an empty view, left unbound.
 */
public class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
