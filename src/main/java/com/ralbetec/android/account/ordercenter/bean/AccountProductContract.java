/*
 * Holds one product contract as eight text fields, each read and written through a plain getter
 * and setter with no validation, conversion or defaults. Even the next renewal price and the
 * renewal date are kept as strings, so any parsing or formatting falls to the caller. @Keep asks
 * the Android build's code shrinker to leave the class and its members in place.
 */
package com.ralbetec.android.account.ordercenter.bean;

import androidx.annotation.Keep;

/**
 * 产品实体信息
 */
@Keep
public class AccountProductContract {

    /**
     * ObjectID：合同关联的对象id，和对象的TypeID配合，获取对应的详细信息
     */
    private String objectID;

    /**
     * 合同关联的对象类型
     */
    private String channelType;

    /**
     * SubscribeGroupID :
     * 合同组id（主要用来和组合订阅产品做关联）
     * 当填写SubscribeGroupID后，客户端需要根据SubscribeGroupID获取该组合合同的绑定（activation）产品信息
     */
    private String subscribeGroupID;

    /**
     * CommodityID：对象变化后，对应的新的对象的typeid
     */
    private String commodityID;

    /**
     * ContractCode：合同原始id
     */
    private String contractCode;

    /**
     * ContractName：合同名称
     */
    private String contractName;

    /**
     * RenewPrice：下次续约价格
     */
    private String renewPrice;

    /**
     * 下次续约时间
     */
    private String renewPayDate;

    /**
     * Getters hand back the stored string as is. A field that was never set reads as null, and an
     * empty string comes back unchanged.
     */
    public String getChannelType() {
        return channelType;
    }

    public String getCommodityID() {
        return commodityID;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getContractName() {
        return contractName;
    }

    public String getObjectID() {
        return objectID;
    }

    public String getRenewPayDate() {
        return renewPayDate;
    }

    public String getRenewPrice() {
        return renewPrice;
    }

    public String getSubscribeGroupID() {
        return subscribeGroupID;
    }

    /**
     * Setters overwrite without any check and accept null or empty values, so setting one field
     * never affects the others.
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCommodityID(String commodityID) {
        this.commodityID = commodityID;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public void setRenewPayDate(String renewPayDate) {
        this.renewPayDate = renewPayDate;
    }

    public void setRenewPrice(String renewPrice) {
        this.renewPrice = renewPrice;
    }

    public void setSubscribeGroupID(String subscribeGroupID) {
        this.subscribeGroupID = subscribeGroupID;
    }
}
