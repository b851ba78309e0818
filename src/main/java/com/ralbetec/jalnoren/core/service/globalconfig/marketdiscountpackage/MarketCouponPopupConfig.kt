/*
 * Serializable coupon popup config that can check whether it may appear at a given place and
 * whether its show limits are usable.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage

import com.ralbetec.android.mvp.BaseModel
import java.io.Serializable

data class MarketCouponPopupConfig(
        var configId: Int,
        var configVerID: Int,
        val title: String?,
        val content: String?,
        val couponIDs: String?,
        val showTimes: Int,
        val dayShowTimes: Int,
        val popupPoz: String?

) : BaseModel(), Serializable {
    var dotTag: String? = null
    /**
     *  检查弹层是否可以在该位置显示
     * @param place 该位置的id
     *
     * @return true 可以显示
     */
    fun isCanShowInPlace(place: String): Boolean {
        // Substring check against popupPoz; a null popupPoz returns false.
        return popupPoz?.contains(place) ?: false
    }

    /** 检查 读取的配置是否有效
     */

    fun isValid(): Boolean {
        // Both limits must be positive, so zero in either makes the config invalid.
        return dayShowTimes > 0 && showTimes > 0
    }

}
