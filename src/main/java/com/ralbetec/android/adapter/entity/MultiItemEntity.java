/*
 * Each item reports its own view type, which the multi-type adapter reads per position.
 */
package com.ralbetec.android.adapter.entity;

/**
 * An item of a multi-type list: its type picks the layout (BaseMultiItemQuickAdapter.addItemType).
 */
public interface MultiItemEntity {
    int getItemType();
}
