/*
 * One static check over the library's activity state.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.Activity;

/**
 * State of a screen.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /** True once the screen is finishing or destroyed: no more views or dialogs on it. */
    public static boolean isDestroyed(Activity activity) {
        // The full name avoids the clash with this class's own name; the result is the inverse of
        // alive.
        return !com.ralbetec.android.util.ActivityUtils.isActivityAlive(activity);
    }
}
