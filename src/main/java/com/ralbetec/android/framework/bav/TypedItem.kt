/*
 * Exposes the runtime class of each data item through itemClass.
 */
package com.ralbetec.android.framework.bav

/**
 * 数据实体类型接口
 */
interface TypedItem {
    val itemClass: Class<*>
}
