/*
 * Gives the navigation bar a solid colour.
 */
package com.ralbetec.android.modulebase.library.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Navigation bar colour.
 */
public class NavigationBarUtil {

    public static void setNavigationBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window draws the given bar colour only with translucency cleared and the system-bar
        // background flag set, so both flags change first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }
}
