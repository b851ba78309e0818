/*
 * Carries a payment result as a BaseModel subclass with three plain strings for merchant number,
 * trade number and trade status. The accessors keep the capitalized field names and return values
 * unchanged.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

public class VipPackagePayResultResp extends BaseModel {

    private String MerchantNo;
    private String TradeNo;
    /**
     * Raw text; nothing here maps it to known statuses, so callers must compare the string
     * themselves.
     */
    private String TradeStatus;

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String MerchantNo) {
        this.MerchantNo = MerchantNo;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String TradeNo) {
        this.TradeNo = TradeNo;
    }

    public String getTradeStatus() {
        return TradeStatus;
    }

    public void setTradeStatus(String TradeStatus) {
        this.TradeStatus = TradeStatus;
    }
}
