/*
 * Adds nothing to BasicSingleAdapter except a private TAG. It passes its headers, footers and
 * optional view-type callback through unchanged, so all behaviour comes from AbsAdapter.
 */
package com.ralbetec.android.framework.bav

/**
 * 期望列表项内容是多个[TypedItem]的实现类，每个类都是数据的一种类型
 * @see TypedItem
 * @see AbsAdapter
 */
open class BasicMultiAdapter<T : TypedItem>
constructor(
    headers: List<Any> = AbsAdapter.DefaultItems.headers,
    footers: List<Any> = AbsAdapter.DefaultItems.footers,
    callback: ((viewType: Int, data: T) -> Unit)? = null
) : BasicSingleAdapter<T>(headers, footers, callback) {

    companion object {
        private val TAG = BasicMultiAdapter::class.java.simpleName
    }
}
