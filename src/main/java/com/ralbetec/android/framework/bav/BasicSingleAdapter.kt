/*
 * Passes its headers, footers and optional view-type callback straight to AbsAdapter and adds only
 * a private TAG, so AbsAdapter handles all list work and binding.
 */
package com.ralbetec.android.framework.bav

/**
 * 期望列表项内容是单个类的实现类，也就是数据是同一个类型
 * @see TypedItem
 * @see AbsAdapter
 */
open class BasicSingleAdapter<T : TypedItem>
constructor(
    headers: List<Any> = AbsAdapter.DefaultItems.headers,
    footers: List<Any> = AbsAdapter.DefaultItems.footers,
    callback: ((viewType: Int, data: T) -> Unit)? = null
) : AbsAdapter<T>(headers, footers, callback) {

    companion object {
        private val TAG = BasicSingleAdapter::class.java.simpleName
    }
}
