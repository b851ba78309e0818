/*
 * Contract for a response envelope carrying a code, message, timestamp, success flag and typed
 * data, with setters for everything except the timestamp.
 */
package com.ralbetec.jalnoren.network;

public interface ResponseWrapper<T> {

    String getMessage();

    T getData();

    String getCode();

    boolean isSuccess();

    String getTimestamp();

    void setCode(String code);

    void setMessage(String message);

    void setData(T data);

    void setSuccess(boolean success);
}
