/*
 * Writes info-level Android log lines only while the static enabled flag is set.
 */
package app.log3;

import android.util.Log;

/**
 * 内部调试日志
 */
public class DebugLog {
    public static boolean enabled;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
