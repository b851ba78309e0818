/*
 * Writes SDK messages to logcat under a fixed tag, split into chunks. Most entry points go through
 * logIfEnabled, which drops the message unless AiolosConfig.logEnabled is set and the message is
 * non-empty. errorAlways and showToast skip that check. The tagged variants fall back to the
 * default tag when the tag is empty.
 */
package com.jalnoren.aiolos.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalnoren.aiolos.AiolosConfig;

public class Logger {

    public static void debug(String msg) {
        logIfEnabled("d", "【jalnoren-aiolos】", msg);
    }

    public static void infoWithTag(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            info(msg);
        } else {
            logIfEnabled("i", tag, msg);
        }
    }

    public static void debugWithTag(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            debug(msg);
        } else {
            logIfEnabled("d", tag, msg);
        }
    }

    public static void error(String msg) {
        logIfEnabled("e", "【jalnoren-aiolos】", msg);
    }

    /**
     * Logs at error level whatever the flag says, then shows a long toast, which needs a thread
     * with a Looper.
     */
    public static void showToast(Context context, String message) {
        errorAlways(message);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * msg must be non-null; errorAlways passes it through unchecked. The message is trimmed and
     * then cut into 3500-character pieces: an 8000-character message gives pieces 0–3499,
     * 3500–6999 and 7000–7999, each trimmed again before logging.
     */
    private static void logChunked(String logLevel, String tag, String msg) {
        msg = msg.trim();
        int index = 0;
        int maxLength = 3500;
        String sub;
        while (index < msg.length()) {
            // java的字符不允许指定超过总的长度end
            if (msg.length() <= index + maxLength) {
                sub = msg.substring(index);
            } else {
                sub = msg.substring(index, maxLength + index);
            }

            index += maxLength;

            switch (logLevel) {
                case "d":
                    Log.d(tag, sub.trim());
                    break;
                case "i":
                    Log.i(tag, sub.trim());
                    break;
                case "w":
                    Log.w(tag, sub.trim());
                    break;
                // An unknown level string is logged as an error.
                default:
                    Log.e(tag, sub.trim());
                    break;
            }
        }
    }

    private static void logIfEnabled(String logLevel, String tag, String msg) {
        if (AiolosConfig.logEnabled && !TextUtils.isEmpty(msg)) {
            logChunked(logLevel, tag, msg);
        }
    }

    public static void info(String msg) {
        logIfEnabled("i", "【jalnoren-aiolos】", msg);
    }

    public static void errorAlways(String msg) {
        logChunked("e", "【jalnoren-aiolos】", msg);
    }

}
