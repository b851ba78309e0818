/*
 * Keeps the adapter's items between headers and footers in a WrapperDiffList owned by a lazily
 * built AsyncListDifferentiator, whose updates run on the given dispatcher. Each bind first checks
 * whether paging should start. It starts only when preloading is enabled, the position is near the
 * end and the list tail is the paging success item. The paging callback then runs in the
 * differentiator's coroutine scope, and a volatile flag allows one request at a time. Detaching
 * from the RecyclerView cancels the differentiator.
 */
package com.ralbetec.android.framework.bav

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 基于差异比较的适配器封装：自身内容更新的时候使用 协程 处理
 *
 * @param dispatcher CoroutineDispatcher 数据更新的协程调度器
 * @see WrapperDiffList
 */
open class BasicDiffAdapter<T : TypedItem>
constructor(
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val headers: List<Any> = Defaults.defaultHeaders,
    private val footers: List<Any> = Defaults.defaultFooters,
    private val pageStateConfig: PageStateConfig? = Defaults.defaultPageStateConfig,
    private val pagingStateConfig: PagingStateConfig? = Defaults.defaultPagingStateConfig,
    callback: ((viewType: Int, data: T) -> Unit)? = null
) : AbsAdapter<T>(headers, footers, callback) {

    companion object {
        private val TAG = BasicDiffAdapter::class.java.simpleName
    }

    object Defaults {

        val defaultHeaders: List<Any> = AbsAdapter.DefaultItems.headers
        val defaultFooters: List<Any> = AbsAdapter.DefaultItems.footers

        val defaultPageStateConfig: PageStateConfig? = null
        val defaultPagingStateConfig: PagingStateConfig? = null
    }

    private var preloadEnabled = false
    @Volatile
    private var preloadRequested = false

    /**
     * The dispatcher constructor argument is captured here and used on first access, which is the
     * first bind or provideList call.
     */
    private val differentiator: AsyncListDifferentiator<T> by lazy {
        AsyncListDifferentiator(
            this,
            WrapperDiffList<T>(headers, footers = footers),
            dispatcher
        )
    }

    /**
     * Starts loading the next page, one request at a time, when binding reaches the last preloadNumber
     * positions. With 20 items and preloadNumber 3, binding positions 17 to 19 triggers it.
     */
    private fun preloadIfNearEnd(position: Int) {
        val n = pagingStateConfig ?: return
        if (!preloadEnabled) {
            return
        }
        if (position < itemCount - n.preloadNumber) {
            return
        }
        // 仅当列表尾部是成功状态项时才加载下一页
        if (n.successVhProxy != provideList().tail) {
            return
        }
        if (preloadRequested) {
            return
        }
        // The flag is set before launching, so later binds in the same range return early until
        // the callback finishes.
        preloadRequested = true
        preloadNextPagingData()
    }

    private fun preloadNextPagingData() {
        val pagingDataCallback = pagingStateConfig?.pagingDataCallback
        if (pagingDataCallback != null) {
            differentiator.launch {
                try {
                    pagingDataCallback()
                } finally {
                    // The finally block clears the flag whether the callback returns or throws, so
                    // a later bind can request the next page again.
                    preloadRequested = false
                }
            }
        }
    }

    /**
     * The preload check runs before the base binding, so paging can start as soon as a near-end
     * position is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        preloadIfNearEnd(position)
        super.onBindViewHolder(holder, position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        differentiator.cancel()
    }

    override fun provideList(): WrapperDiffList<T> {
        // This cast holds because the differentiator is built with a WrapperDiffList.
        return differentiator.list as WrapperDiffList<T>
    }

    /**
     * The result is a new list from toMutableList, so editing it leaves the adapter's contents
     * unchanged.
     */
    fun getCurrentList(): MutableList<T> = provideList().getRealItems().toMutableList()
}
