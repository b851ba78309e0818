/*
 * Colours an activity's status bar through the module base StatusBarUtil, which does the window
 * work.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.Activity;

/**
 * Colour of the status bar of a screen, set by the app's status-bar helper.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        com.ralbetec.android.modulebase.library.util.StatusBarUtil.setStatusBarColor(activity, color);
    }
}
