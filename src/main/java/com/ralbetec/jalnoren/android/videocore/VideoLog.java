/*
 * Static logging for the player core under the single tag VideoCore, with the caller's tag put
 * before each message. One static switch serves all callers: init sets it from DebugConfig, and
 * enable or disable override it, the last call winning.
 */
package com.ralbetec.jalnoren.android.videocore;

import android.util.Log;

import com.ralbetec.jalnoren.DebugConfig;

/**
 * Log of the player core; it writes only while enabled (BaseVideoCoreControl enables it in debug
 * builds). Errors are always written.
 */
public final class VideoLog {

    private static final String TAG = "VideoCore";
    /**
     * Off until init or enable runs, so info and debug calls made earlier are dropped.
     */
    private static boolean enabled = false;

    private VideoLog() {
    }

    public static void init() {
        enabled = DebugConfig.isDebug();
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(TAG, tag + ": " + msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
