package com.rallerel.imgo.util;

import android.util.Log;

/**
 * Stand-in for the player SDK base library's log (not in the tree), handing on to android.util.Log.
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
