/*
 * Wraps a parsed JSONObject so LoggerInterceptor can hand it to LogUtil as a LogRunnable payload.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import org.json.JSONObject;

public final class LogJsonObject implements LogUtil.LogRunnable {
    public final JSONObject json;

    public LogJsonObject(JSONObject json) {
        this.json = json;
    }
}
