// Stand-in for the AnchorTask library (com.xj.anchortask): its log switch.
package com.xj.anchortask.library.log;

import android.util.Log;

public class LogUtils {
    public enum LogLevel { DEBUG, NONE }

    private static volatile LogLevel level = LogLevel.NONE;

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void d(String msg) {
        if (level == LogLevel.DEBUG) {
            Log.d("AnchorTask", msg);
        }
    }
}
