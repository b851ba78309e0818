/*
 * The factory methods build the two fixed payment channel items, each with a code and a display
 * title. Every call returns a new item.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

/**
 * Payment channels a page may offer; each item names one channel by code and title.
 */
@Keep
public class PayChannelBean {

    @Keep
    public static class PayChannelItem {
        public String channelCode;
        public String channelName;

        public PayChannelItem(String channelCode, String channelName) {
            this.channelCode = channelCode;
            this.channelName = channelName;
        }
    }

    /**
     * The code "alipay" is the value a page matches on, and the title is what is shown.
     */
    public static PayChannelItem buildAliPay() {
        return new PayChannelItem("alipay", "支付宝");
    }

    public static PayChannelItem buildWeixinPay() {
        return new PayChannelItem("weixin", "微信支付");
    }
}
