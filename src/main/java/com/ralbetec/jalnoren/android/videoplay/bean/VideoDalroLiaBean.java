/*
 * Mutable bean with four string fields, the policy id, definition key, app key and app secret,
 * each with a plain getter and setter. The field names start with capitals and keep them.
 */
package com.ralbetec.jalnoren.android.videoplay.bean;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class VideoDalroLiaBean extends BaseBean {
    private String PolicyID;
    private String DefinitionKey;
    private String AppKey;
    private String AppSecret;

    public String getPolicyID() {
        return PolicyID;
    }

    public void setPolicyID(String policyID) {
        PolicyID = policyID;
    }

    public String getDefinitionKey() {
        return DefinitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        DefinitionKey = definitionKey;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    @Override
    public String toString() {
        // Prints each field as name='value'; a null field prints as null inside the quotes.
        return "VideoDalroLiaBean{" +
                "PolicyID='" + PolicyID + '\'' +
                ", DefinitionKey='" + DefinitionKey + '\'' +
                ", AppKey='" + AppKey + '\'' +
                ", AppSecret='" + AppSecret + '\'' +
                '}';
    }
}
