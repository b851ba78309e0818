package com.ralbetec.android.framework.bav

import androidx.annotation.IntRange
import androidx.annotation.Keep

/**
 * 分页加载的尾部状态配置，用于配置分页加载尾部进度条、具体内容、错误重试、结束加载的页面vhProxy
 */
@Keep
data class PagingStateConfig(

    @IntRange(from = 1) val preloadNumber: Int = 1,
    val isShowAfterEnd: Boolean = false,

    val loadingVhProxy: AbstractBavItemVariant,
    val successVhProxy: AbstractBavItemVariant,
    val errorVhProxy: AbstractBavItemVariant,
    val endVhProxy: AbstractBavItemVariant,

    val pagingDataCallback: (suspend () -> Unit)? = null
)
