/*
 * Holds diffing state for a BasicDiffAdapter: the current list, a coroutine scope on the given
 * dispatcher, and two helpers. DiffCallback tells DiffUtil how to compare an old list with a new
 * one through ItemOps, and AdapterListUpdateCallback turns the resulting updates into the
 * adapter's notify calls. The class is itself a CoroutineScope backed by that scope. Coroutines
 * launched on it run on the dispatcher under a SupervisorJob, where one failed child does not
 * cancel its siblings.
 */
package com.ralbetec.android.framework.bav

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class AsyncListDifferentiator<T : TypedItem>(
        private val adapter: BasicDiffAdapter<T>,
        private var oldList: List<Any>,
        dispatcher: CoroutineDispatcher
) : CoroutineScope {

    /**
     * Exposes whatever list is currently held as oldList.
     */
    val list : List<Any> get() { return oldList}
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val callback = AdapterListUpdateCallback(adapter)
    private var job: Job? = null

    internal inner class DiffCallback(
            private val oldItems: List<Any>,
            private val newItems: List<Any>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size
        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            // Items that do not implement ItemOps are never the same, so DiffUtil reports them as
            // a removal plus an insertion rather than a change.
            val oldOps = oldItems[oldItemPosition] as? ItemOps
            val newOps = newItems[newItemPosition] as? ItemOps
            return oldOps != null && newOps != null && oldOps.isSelectable(newOps)
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val oldOps = oldItems[oldItemPosition] as? ItemOps
            val newOps = newItems[newItemPosition] as? ItemOps
            // Reached only for pairs that passed areItemsTheSame; returning false here makes
            // DiffUtil emit a change with the payload below.
            return oldOps != null && newOps != null && oldOps.isEnabled(newOps)
        }

        override fun getChangePayload(
                oldItemPosition: Int,
                newItemPosition: Int
        ): Any? {
            val itemA = oldItems[oldItemPosition] as? ItemOps
            val itemB = newItems[newItemPosition] as? ItemOps
            // The getKey result becomes the payload passed through onChanged to
            // notifyItemRangeChanged; false is used when either side lacks ItemOps.
            return if (itemA != null && itemB != null) itemA.getKey(itemB) else false
        }
    }

    internal inner class AdapterListUpdateCallback<T : TypedItem>(
            private val adapter: BasicDiffAdapter<T>
    ) : ListUpdateCallback {
        override fun onInserted(
            position: Int,
            count: Int
        ) {
            // Each update maps one-to-one onto the matching adapter notify call, with positions
            // left unchanged.
            adapter.notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(
            position: Int,
            count: Int
        ) {
            adapter.notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(
            fromPosition: Int,
            toPosition: Int
        ) {
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(
            position: Int,
            count: Int,
            payload: Any?
        ) {
            adapter.notifyItemRangeChanged(position, count, payload)
        }
    }

    /**
     * Cancels only the tracked job; the supervisor scope stays active for later work.
     */
    fun cancel() {
        job?.cancel()

    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
