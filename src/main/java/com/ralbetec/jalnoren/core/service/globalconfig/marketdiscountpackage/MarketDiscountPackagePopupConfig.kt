/*
 * Holds one popup entry of a discount package, its button text and position, with the same config
 * ID and version fields as MarketDiscountPackageConfig.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage

import androidx.annotation.Keep

import com.ralbetec.android.mvp.BaseModel

import java.io.Serializable

@Keep
data class MarketDiscountPackagePopupConfig(
    /** 配置ID */
    var configId: Int,

    /** 配置版本号 */
    var configVerID: Int,

    /** 按钮描述值 */
    val buttonContent: String?,

    /** 弹窗位置 */
    val popupPoz: String?
) : BaseModel(), Serializable
