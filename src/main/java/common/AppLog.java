/*
 * Thin wrappers over android.util.Log; debug and error take the caller's tag, while warn always
 * logs under the HLS cache tag.
 */
package common;

import android.util.Log;

/**
 * Log of the HLS play cache.
 */
public class AppLog {
    private static final String TAG = "HlsCache";

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
