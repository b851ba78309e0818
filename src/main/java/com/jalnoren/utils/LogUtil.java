/*
 * Writes debug and error lines to Android's log, by default under the tag "BB".
 */
package com.jalnoren.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "BB";

    public static void t(String msg) {
        // String.valueOf turns a null message into the text "null", which Log accepts.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
