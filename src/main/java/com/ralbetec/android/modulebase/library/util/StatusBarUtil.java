/*
 * Sets the status bar colour the same way as the navigation bar, and reads the bar's height from
 * the system dimension resource.
 */
package com.ralbetec.android.modulebase.library.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and height.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucency must be cleared and the bar-background flag set, or setStatusBarColor has
        // no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** The height of the status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform names no such dimen, so the result is then 0
        // rather than a resource lookup failure.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
