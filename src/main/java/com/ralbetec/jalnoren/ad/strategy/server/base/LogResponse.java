/*
 * Wraps an OkHttp Response so LoggerInterceptor can pass it to LogUtil as a log payload.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import okhttp3.Response;

public final class LogResponse implements LogUtil.LogRunnable {
    public final Response response;

    public LogResponse(Response response) {
        this.response = response;
    }
}
