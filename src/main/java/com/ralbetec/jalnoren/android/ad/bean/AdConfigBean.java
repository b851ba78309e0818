/*
 * Generic service response; its fields have no setters, so only reflection, such as a JSON parser,
 * fills them, and the caller chooses the type of data.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告服务的响应：结果码与数据
 */
public class AdConfigBean<T> {
    private String resultCode;
    private String message;
    private T data;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
