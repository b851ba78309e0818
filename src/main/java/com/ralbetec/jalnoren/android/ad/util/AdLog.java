/*
 * Logging gate: error and info messages reach android.util.Log only while enable is true, and a
 * null message prints as "null" through String.valueOf.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.util.Log;

/**
 * 广告日志，BbAd.initConfig(..).setLog(true) 后才输出
 */
public class AdLog {
    private static volatile boolean enable;

    public static void setEnable(boolean isEnable) {
        enable = isEnable;
    }

    public static void e(String tag, String msg) {
        if (enable) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enable) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
