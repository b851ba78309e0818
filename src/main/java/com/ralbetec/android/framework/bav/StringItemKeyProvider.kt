/*
 * Translates between adapter positions and string keys by looking items up in the adapter's
 * items2.
 */
package com.ralbetec.android.framework.bav

import androidx.recyclerview.selection.ItemKeyProvider
import selection.Selectable

internal class StringItemKeyProvider<T>(private val adapter: SelectionAdapter<T>, scope: Int = ItemKeyProvider.SCOPE_CACHED) :
    ItemKeyProvider<String>(scope) where T : TypedItem, T : Selectable {

    override fun getPosition(key: String): Int {
        // Linear search; a key with no matching item returns -1.
        return adapter.items2.indexOfFirst {
            it.key == key
        }
    }

    override fun getKey(position: Int): String? {
        return adapter.items2.getOrNull(position)?.key
    }
}
