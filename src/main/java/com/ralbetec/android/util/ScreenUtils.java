/*
 * Reads the screen size in pixels from the application's WindowManager, and uses display metrics
 * when that service is missing. getAppScreenHeight always uses display metrics, which leave out
 * bars such as the navigation bar and so can be smaller than the real height.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen size in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static Point getRealSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Without the service, both getScreenWidth and getScreenHeight return the display-metrics
        // size, not the real size.
        if (wm == null) {
            point.x = Utils.getApp().getResources().getDisplayMetrics().widthPixels;
            point.y = Utils.getApp().getResources().getDisplayMetrics().heightPixels;
        } else {
            wm.getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    /** Full screen width, system bars included. */
    public static int getScreenWidth() {
        return getRealSize().x;
    }

    /** Full screen height, system bars included. */
    public static int getScreenHeight() {
        return getRealSize().y;
    }

    /** Height of the app's window area. */
    public static int getAppScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
