package com.ralbetec.android.framework.bav

/**
 * 提供 recyclerView viewType 的接口
 */
interface TypeCodeProvider {
    /**
     * This value is used as the RecyclerView view type, so each layout needs a distinct value.
     */
    val viewType: Int
}
