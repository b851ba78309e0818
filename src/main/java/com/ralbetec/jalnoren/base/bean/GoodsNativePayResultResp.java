/*
 * Response model holding the trade number, trade status and merchant number as strings. The status
 * stays text, so callers compare its value themselves, and any field never set stays null.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

public class GoodsNativePayResultResp extends BaseModel {
    private String TradeNo;
    private String TradeStatus;
    private String MerchantNo;

    public String getMerchantNo() {
        return MerchantNo;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public String getTradeStatus() {
        return TradeStatus;
    }

    public void setMerchantNo(String merchantNo) {
        MerchantNo = merchantNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public void setTradeStatus(String tradeStatus) {
        TradeStatus = tradeStatus;
    }
}
