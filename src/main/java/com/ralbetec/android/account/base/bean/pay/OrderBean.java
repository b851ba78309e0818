/*
 * Describes an order for payment: trade number, provider and channel codes, merchant number, VIP
 * start and end times, and the payment payload. The payload has two homes: payData is a
 * per-instance Object, while orderPayData is a static PayData shared by every OrderBean. Nothing
 * copies one into the other, so callers set and read each separately.
 */
package com.ralbetec.android.account.base.bean.pay;

import payment.PayData;

/**
 * Description: 订单信息类
 */
public class OrderBean {

    private long vipStartTime;
    private long vipEndTime;

    private String tradeNo;         //交易号
    private String providerCode;    //渠道方编码
    private String channelCode;     //渠道编码
    private String merchantNo;      //商户编号
    /**
     * Typed as Object, so it can hold any payload shape; callers must cast or convert it before
     * use.
     */
    private Object payData;         //支付信息
    /**
     * Static, so there is one slot for the whole process, not one per order.
     */
    private static PayData orderPayData;

    public long getVipStartTime() {
        return vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public Object getPayData() {
        return payData;
    }

    /**
     * An instance method reading the static field, so every OrderBean returns the value last set
     * through any instance.
     */
    public PayData getOrderPayData(){
        return orderPayData;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setPayData(Object payData) {
        this.payData = payData;
    }

    /**
     * Writes the class-wide field: setting it on order A also changes what order B returns from
     * getOrderPayData.
     */
    public void setOrderPayData(PayData orderPayData) {
        OrderBean.orderPayData = orderPayData;
    }
}
