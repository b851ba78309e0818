/*
 * Gives older callers their own method names for the same LogUtil output. Debug-style names go to
 * LogUtil.d, info to LogUtil.i, and warnings check LogUtil's switch themselves.
 */
package com.ralbetec.jalnoren.core.util;

import android.util.Log;

/**
 * Tagged log lines at debug, info and warning level; follows the same switch as {@link LogUtil}.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        // Checks LogUtil's switch here because LogUtil has no warning method to pass through.
        if (LogUtil.isEnabled()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /** A trace line (the older play screen's); the same as d. */
    public static void print(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
