/*
 * Thin wrapper over android.util.Log; a null message is printed as the text null.
 */
package logging;

import android.util.Log;

/**
 * Log of the HLS download library.
 */
public class AppLog {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
