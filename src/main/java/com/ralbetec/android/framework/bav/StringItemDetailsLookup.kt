/*
 * Maps a touch event to the selection key of the item under it, reading that item from the
 * adapter's items2 at the holder's layout position.
 */
package com.ralbetec.android.framework.bav

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import selection.Selectable

internal class StringItemDetailsLookup<T>(
    private val recyclerView: RecyclerView,
    private val adapter: SelectionAdapter<T>
) : ItemDetailsLookup<String>() where T : TypedItem, T : Selectable {
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        val viewHolder = recyclerView.getChildViewHolder(view) ?: return null
        val position = viewHolder.layoutPosition
        // A position past the end of items2 gives a null item, so the details report a null key
        // while still giving the position.
        val item = adapter.items2.getOrNull(position)
        return object : ItemDetails<String>() {
            override fun getSelectionKey(): String? {
                return item?.key
            }

            override fun getPosition(): Int {
                return position
            }
        }
    }
}
