/*
 * Holds a merchant number, a trade number and a result string with plain setters. Fields never set
 * remain null.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

/**
 * 支付请求返回结果
 */

public class GoodsPayResultResp extends BaseModel {

    private String merchantNo;
    private String tradeNo;
    /**
     * Kept as text, and no method here maps it to a success flag.
     */
    private String result;

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getResult() {
        return result;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
