package com.ralbetec.android.framework.bav

import androidx.annotation.Keep

/**
 * 页面状态配置，用于配置页面加载、错误、空数据状态的页面vhProxy
 */
@Keep
data class PageStateConfig(
    val loadingVhProxy: AbstractBavItem,
    val errorVhProxy: AbstractBavItem,
    val emptyVhProxy: AbstractBavItem
)
