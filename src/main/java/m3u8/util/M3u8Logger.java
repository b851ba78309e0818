/*
 * Forwards info and error messages to AppLog under one fixed tag, M3U8Log.
 */
package m3u8.util;

import logging.AppLog;

public class M3u8Logger {
    private static String TAG = "M3U8Log";

    public static void info(String msg) {
        AppLog.info(TAG, msg);
    }

    public static void error(String msg) {
        AppLog.error(TAG, msg);
    }
}
