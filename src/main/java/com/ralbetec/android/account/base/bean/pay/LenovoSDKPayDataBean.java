/*
 * Groups the order data for an SDK payment into one PayData object: product and goods identifiers,
 * the total amount, a set of deduction fields and the notify address. Every field is a private
 * value read and written through its own getter and setter, with no validation and no links
 * between fields. Numeric fields start at zero and strings at null until set, so a caller that
 * skips a setter passes those defaults on.
 */
package com.ralbetec.android.account.base.bean.pay;

import payment.PayData;

/**
 * Description: 联想SDK支付信息实体类
 */
public class LenovoSDKPayDataBean implements PayData {

    //商品ID
    private String productId;

    //商品信息
    private String goodsCode;       //商品编码
    private String goodsName;       //商品名称
    /**
     * The accessors keep the spelling goosDesc, so callers use getGoosDesc and setGoosDesc.
     */
    private String goosDesc;        //商品描述

    //金额
    private long payAmount;         //总支付金额

    //扣费属性
    private String mchNo;           //商户独立签约编号
    private String contractUrl;     //合同签署状态跳转页
    /**
     * Held as a long next to payAmount; this class enforces no relation between the two amounts.
     */
    private long deductionFee;      //扣费金额
    /**
     * An int with no range check, so zero or negative periods are stored as given.
     */
    private int deductionPeriod;    //扣费周期

    //支付回调地址
    private String payNotify;

    public String getProductId() {
        return productId;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoosDesc() {
        return goosDesc;
    }

    public long getPayAmount() {
        return payAmount;
    }

    public String getMchNo() {
        return mchNo;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public long getDeductionFee() {
        return deductionFee;
    }

    public int getDeductionPeriod() {
        return deductionPeriod;
    }

    public String getPayNotify() {
        return payNotify;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoosDesc(String goosDesc) {
        this.goosDesc = goosDesc;
    }

    public void setPayAmount(long payAmount) {
        this.payAmount = payAmount;
    }

    public void setMchNo(String mchNo) {
        this.mchNo = mchNo;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public void setDeductionFee(long deductionFee) {
        this.deductionFee = deductionFee;
    }

    public void setDeductionPeriod(int deductionPeriod) {
        this.deductionPeriod = deductionPeriod;
    }

    public void setPayNotify(String payNotify) {
        this.payNotify = payNotify;
    }
}
