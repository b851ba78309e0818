/*
 * Per-item queries for selectability, enabled state and a key, all taking the item untyped.
 */
package com.ralbetec.android.framework.bav

interface ItemOps {
    fun isSelectable(item: Any): Boolean
    fun isEnabled(item: Any): Boolean
    fun getKey(item: Any): Any
}
