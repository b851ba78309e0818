package com.rallerel.imgo.util;

import android.os.Environment;

/**
 * Stand-in for the player SDK base library's storage check (not in the tree).
 */
public class DiskUtil {
    public static boolean externalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
