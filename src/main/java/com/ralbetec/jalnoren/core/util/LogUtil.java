/*
 * Logs at debug and info level behind one process-wide switch, which starts enabled and is shared
 * with LogUtils and Logger.
 */
package com.ralbetec.jalnoren.core.util;

import android.util.Log;

/**
 * Log output that the developer screen can switch on and off; while disabled nothing is written.
 */
public class LogUtil {

    /**
     * Volatile, so a switch from the developer screen takes effect at once on every thread.
     */
    private static volatile boolean enabled = true;

    private LogUtil() {
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
