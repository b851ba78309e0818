/*
 * Wraps one tradeUrl string as a PayData implementation; the setter stores any value, null
 * included, unchanged.
 */
package com.ralbetec.android.account.base.bean.pay;

import payment.PayData;

/**
 * Description: 联想支付信息
 */
public class LenovoPayDataBean implements PayData {
    private String tradeUrl;

    public String getTradeUrl() {
        return tradeUrl;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }
}
