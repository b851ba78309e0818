/*
 * Value created only by the static factory: with no setters and only the implicit constructor,
 * both fields are fixed once build returns.
 */
package com.ralbetec.android.config.library.bean;

/**
 * Outcome of a config request for ConfigResultCallback: the error type (null on success) and
 * whether the configs changed.
 */
public class RequestResultParam {
    private String errType;
    private boolean hasChanged;

    /**
     * Takes both values as given; nothing is checked or normalized.
     */
    public static RequestResultParam build(String errType, boolean hasChanged) {
        RequestResultParam param = new RequestResultParam();
        param.errType = errType;
        param.hasChanged = hasChanged;
        return param;
    }

    public String getErrType() {
        return errType;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }
}
