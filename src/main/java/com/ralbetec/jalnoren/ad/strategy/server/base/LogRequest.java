/*
 * Wraps an OkHttp Request so it can be passed to LogUtil as a LogRunnable payload.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import okhttp3.Request;

public final class LogRequest implements LogUtil.LogRunnable {
    public final Request request;

    public LogRequest(Request request) {
        this.request = request;
    }
}
