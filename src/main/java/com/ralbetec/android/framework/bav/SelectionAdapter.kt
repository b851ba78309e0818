/*
 * Adds item selection on top of BasicDiffAdapter through a RecyclerView SelectionTracker keyed by
 * each item's string key. Attaching builds a tracker, registers one shared observer that forwards
 * changes to the optional callback, then strips touch listeners from the view by reflection.
 * Detaching clears the selection, unhooks the tracker's adapter observer by reflection and drops
 * the tracker, so a selection never survives a detach.
 */
package com.ralbetec.android.framework.bav

import androidx.recyclerview.selection.DefaultSelectionTracker
import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import selection.Selectable
import selection.SelectionCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.util.ArrayList

open class SelectionAdapter<T>(
    // 1 为单选，其余为多选
    private val selectionMode: Int = 0,
    val callback: SelectionCallback<T>? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    headers: MutableList<Any> = BasicDiffAdapter.Defaults.defaultHeaders,
    footers: MutableList<Any> = BasicDiffAdapter.Defaults.defaultFooters,
    pageStateConfig: PageStateConfig? = BasicDiffAdapter.Defaults.defaultPageStateConfig,
    pagingStateConfig: PagingStateConfig? = BasicDiffAdapter.Defaults.defaultPagingStateConfig,
    adapter: ((Int, T) -> Unit)? = null,
) :
    BasicDiffAdapter<T>(
        dispatcher = dispatcher,
        headers = headers,
        footers = footers,
        pageStateConfig = pageStateConfig,
        pagingStateConfig = pagingStateConfig,
        adapter = adapter
    )
        where T : TypedItem,
              T : Selectable {

    private var selectionTracker: SelectionTracker<String>? = null

    /**
     * Built once by lazy and reused by every tracker, so re-attaching does not create a second
     * observer.
     */
    private val selectionObserver by lazy {
        object : SelectionTracker.SelectionObserver<String>() {
            override fun onItemStateChanged(key: String, selected: Boolean) {
                super.onItemStateChanged(key, selected)
                val cb = callback ?: return
                // Keys are matched by linear search, and a key with no current item is ignored.
                val item = items2.firstOrNull { it.key == key } ?: return
                cb.onItemSelectionChanged(item, selected)
            }

            override fun onSelectionChanged() {
                super.onSelectionChanged()
                val cb = callback ?: return
                val selectionSize = selectionTracker?.selection?.size() ?: 0
                // Items keyed "selection_key_disable_selection" are left out of the total.
                // Example: 5 items, one with that key, and 4 selected give allSelected true.
                val allSelected = selectionSize == items2.filter { it.key != "selection_key_disable_selection" }.size
                cb.onSelectionChanged(selectionSize, allSelected)
            }
        }
    }

    private fun setupSelectionTracker(view: RecyclerView) {
        // The tracker id joins the class simple name and this adapter's hash code; selectionMode 1
        // allows one selected item, any other value allows many.
        selectionTracker = SelectionTracker.Builder<String>(
            "${javaClass.simpleName}:${hashCode()}",
            view,
            StringItemKeyProvider(this),
            StringItemDetailsLookup(view, this),
            StorageStrategy.createStringStorage()
        ).withSelectionPredicate(
            if (selectionMode == 1) SelectionPredicates.createSelectSingleAnything()
            else SelectionPredicates.createSelectAnything()
        ).build()
        selectionTracker!!.addObserver(selectionObserver)
        // 强制移除 SelectionTracker 对 RecyclerView 的 OnItemTouchListener 依赖
        clearOnItemTouchListeners(view)
    }

    private fun clearTrackerObserver(tracker: SelectionTracker<String>?) {
        if (tracker == null) return
        // 强制移除 SelectionTracker 对 AdapterDataObserver 的依赖
        if (tracker !is DefaultSelectionTracker<*>) return
        // Only a DefaultSelectionTracker is handled; its private adapter observer is unregistered
        // from this adapter and the field set to null, and any reflection failure is printed and
        // ignored.
        try {
            val mAdapterObserverField = DefaultSelectionTracker::class.java.getDeclaredField("mAdapterObserver")
            mAdapterObserverField.isAccessible = true
            val observer = mAdapterObserverField.get(tracker)
            if (observer is RecyclerView.AdapterDataObserver) {
                unregisterAdapterDataObserver(observer)
            }
            mAdapterObserverField.set(tracker, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearOnItemTouchListeners(view: RecyclerView) {
        // 强制移除 SelectionTracker 对 RecyclerView 的 OnItemTouchListener 依赖
        try {
            val mOnItemTouchListenersField = RecyclerView::class.java.getDeclaredField("mOnItemTouchListeners")
            mOnItemTouchListenersField.isAccessible = true
            // Replaces the view's whole list with an empty one, so every item touch listener added
            // before this point goes, not only the tracker's; on failure the exception is printed
            // and setup continues.
            mOnItemTouchListenersField.set(view, ArrayList<Any>())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setupSelectionTracker(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Selection is cleared while the tracker and observer still exist, so the callback hears
        // the final change before the tracker is dropped.
        clearSelection()
        clearTrackerObserver(selectionTracker)
        selectionTracker = null
    }

    fun clearSelection() {
        // Does nothing when no tracker exists, that is before attach or after detach.
        selectionTracker?.clearSelection()
    }

    companion object
}
