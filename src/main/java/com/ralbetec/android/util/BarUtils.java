/*
 * Turns the light-status-bar flag on or off on an activity's decor view and leaves every other
 * system UI flag as it was.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar appearance.
 */
public final class BarUtils {

    private BarUtils() {
    }

    /** Light mode draws the status bar's icons dark, for light page headers. */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        // Below API 23 (M) the flag does not exist, so the call does nothing there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int vis = decor.getSystemUiVisibility();
        if (isLightMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(vis);
    }
}
