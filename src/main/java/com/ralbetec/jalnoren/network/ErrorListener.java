package com.ralbetec.jalnoren.network;

import error.ApiError;

/**
 * 异常
 */
public interface ErrorListener {
    /**
     * 错误回调
     * @param error 错误内容
     */
    public void onError(ApiError error);
}
