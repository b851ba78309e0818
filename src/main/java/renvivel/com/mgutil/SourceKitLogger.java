/*
 * Passes each message straight to Log.d, with no filtering or formatting.
 */
package renvivel.com.mgutil;

import android.util.Log;

/**
 * Debug log of the file-download task (com.teltenix.downloadfile), to logcat under the caller's tag.
 */
public class SourceKitLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
