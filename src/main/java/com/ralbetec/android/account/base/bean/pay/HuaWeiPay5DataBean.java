/*
 * Carries a single developerPayload string as a PayData implementation, set and read through a
 * plain getter and setter with no checks.
 */
package com.ralbetec.android.account.base.bean.pay;

import payment.PayData;

/**
 * Description: 华为支付支付信息实体类
 */
public class HuaWeiPay5DataBean implements PayData {

    private String developerPayload;

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
