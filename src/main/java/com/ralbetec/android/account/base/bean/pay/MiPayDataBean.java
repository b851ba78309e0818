/*
 * Holds the fields for one payment request as a PayData object: app credentials, the caller's
 * order id and user info, the fee, product code and quantity. Each field has a plain getter and
 * setter with no checks, so unset strings stay null and unset numbers stay zero.
 */
package com.ralbetec.android.account.base.bean.pay;

import payment.PayData;

/**
 * Description: 小米支付信息实体类
 */
public class MiPayDataBean implements PayData {
    private String appKey;
    private String appID;
    private String cpOrderID;
    private String cpUserInfo;
    /**
     * Held as an int, so it can carry at most Integer.MAX_VALUE; the setter stores zero or
     * negative values unchanged.
     */
    private int feeValue;
    private String productCode;
    private int quantity;

    public String getAppKey() {
        return appKey;
    }

    public String getAppID() {
        return appID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public int getFeeValue() {
        return feeValue;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public void setFeeValue(int feeValue) {
        this.feeValue = feeValue;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
