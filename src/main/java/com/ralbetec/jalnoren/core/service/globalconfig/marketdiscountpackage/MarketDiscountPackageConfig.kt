/*
 * Holds one discount package's display text, prices, coupon IDs, popup entries and limits on how
 * long and how often it may be shown. The time methods turn timesUp hours into milliseconds and
 * read packageEndTime through TimeUtils.string2Millis. They then cap a remaining-display duration
 * at the time left before that end, returning 0 once the end has passed. isValid only requires
 * both show-count limits to be positive.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage

import androidx.annotation.Keep

import com.ralbetec.android.mvp.BaseModel
import com.ralbetec.android.util.TimeUtils

import java.io.Serializable

@Keep
data class MarketDiscountPackageConfig(
    /** 配置ID */
    var configId: Int,

    /** 配置版本号 */
    var configVerID: Int,

    /** 是否弹窗 */
    val isPopup: Boolean,

    /** 包描述 */
    val packageDesc: String?,

    /** 包ID */
    val packageID: String?,

    /** 包名 */
    val packageName: String?,

    /** 包原价 */
    val packageOriginalPrice: String?,

    /** 包特价 */
    val packagePrice: String?,

    /** 弹窗配置列表 */
    val popupConfig: List<MarketDiscountPackagePopupConfig>?,

    /** 弹窗标题 */
    val popupTitle: String?,

    /** 允许展示时长（小时） */
    val timesUp: Float,

    /** 包失效时间 */
    val packageEndTime: String?,

    /** 当日允许展示次数 */
    val dayShowTimes: Int,

    /** 允许展示次数 */
    val showTimes: Int,
    /** 优惠券ID，多个以逗号分隔 */
    val couponID: String?,
    /** 优惠券文案描述 */
    val couponContent: String?
) : BaseModel(), Serializable {

    /**
     * Declared in the body rather than the constructor, so the generated equals, hashCode,
     * toString and copy ignore it.
     */
    var dotTag: String? = null

    /**
     * 获取配置剩余时间
     * @param nowMills 当前时间戳
     * @return 剩余时间（毫秒）
     */
    fun getConfigRemainingTime(nowMills: Long): Long {
        // 计算最终的剩余时长
        var timesUpMills: Long = getTimesUpMills()

        // 配置过期时间
        val endAtMills = getEndTimeMills()
        // A non-positive end time skips the cap and leaves the full timesUp duration.
        if (endAtMills > 0) {
            // 剩余时长不超过当前时间到配置过期时间的间隔
            val s = endAtMills - nowMills
            when {
                s <= 0L -> {
                    // 已过期，不再展示
                    timesUpMills = 0L
                }
                // Example: timesUp 2.0 gives 7,200,000 ms; with the end 1,800,000 ms after
                // nowMills the result is 1,800,000, while an end 10 hours away keeps 7,200,000.
                s <= timesUpMills -> {
                    timesUpMills = s
                }
            }
        }
        return timesUpMills
    }

    fun getCouponId(): Long {
        // A null or empty string, or a first entry that is not a number, yields 0; "12,34" yields
        // 12 and "abc,5" yields 0.
        if (this.couponID.isNullOrEmpty()) return 0L
        return this.couponID.split(",").getOrNull(0)?.toLongOrNull() ?: 0L
    }

    /**
     * 获取真实剩余时间
     * @param showMills 上次展示时间
     * @param nowMills 当前时间戳
     * @return 剩余时间（毫秒）
     */
    fun getRealRemainingTime(showMills: Long, nowMills: Long): Long {
        // 当前配置的允许展示时长 到当前时间的真实剩余时长
        var timesUpMills: Long = getTimesUpMills() - (nowMills - showMills)

        // 配置过期时间
        val endAtMills = getEndTimeMills()
        // The base here already subtracts the time since showMills and can go negative; timesUp 1
        // hour shown 90 minutes ago gives -1,800,000, which the checks below leave unchanged
        // unless the end has passed.
        if (endAtMills > 0) {
            // 剩余时长不超过当前时间到配置过期时间的间隔
            val s = endAtMills - nowMills
            when {
                s <= 0L -> {
                    // 已过期，不再展示
                    timesUpMills = 0L
                }
                s <= timesUpMills -> {
                    timesUpMills = s
                }
            }
        }
        return timesUpMills
    }

    /**
     * 获取配置过期时间戳
     */
    fun getEndTimeMills(): Long {
        return TimeUtils.string2Millis(packageEndTime)
    }

    /**
     * 获取时长毫秒
     */
    fun getTimesUpMills(): Long {
        // The product is a Float truncated toward zero, e.g. 0.5 hours gives 1,800,000.
        return (timesUp * 60 * 60 * 1000).toLong()
    }

    fun isValid(): Boolean {
        // Neither timesUp nor the end time is checked here.
        return dayShowTimes > 0 && showTimes > 0
    }
}
