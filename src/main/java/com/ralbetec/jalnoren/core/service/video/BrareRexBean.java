/*
 * One entry of the PolicyList array that VideoDetailBean maps from JSON with Gson. The five
 * @SerializedName fields read capitalized keys such as PolicyID and AuthKey. policyType,
 * retryCountFromServer and requestCount have no annotation, so under Gson's default naming they
 * use their own field names as keys. Every accessor is a plain getter or setter.
 */
package com.ralbetec.jalnoren.core.service.video;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.core.mvp.BaseBean;

import java.io.Serializable;

public class BrareRexBean extends BaseBean implements Serializable {

    /**
     * The JSON key lives in the annotation, so renaming the field keeps the mapping, while
     * changing the annotation value breaks it.
     */
    @SerializedName("PolicyID")
    private String policyId;

    @SerializedName("DefinitionKey")
    private String definitionKey;

    @SerializedName("AppKey")
    private String appKey;

    @SerializedName("AppSecret")
    private String appSecret;

    @SerializedName("AuthKey")
    private String authKey;

    /**
     * 策略类型
     */
    private int policyType;

    /**
     * 服务端重试次数
     */
    private int retryCountFromServer;

    /**
     * 请求个数
     */
    private int requestCount;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public int getPolicyType() {
        return policyType;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    /**
     * Read from the key retryCountFromServer; when the JSON lacks it, this and the other two int
     * fields stay 0.
     */
    public int getRetryCountFromServer() {
        return retryCountFromServer;
    }

    public void setRetryCountFromServer(int retryCountFromServer) {
        this.retryCountFromServer = retryCountFromServer;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }
}
