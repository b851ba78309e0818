/*
 * Measures the screen and the navigation bar from the activity's default display and the system
 * resources. It hands navigation bar colouring to NavigationBarUtil.
 */
package com.ralbetec.jalnoren.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

import com.ralbetec.android.modulebase.library.util.NavigationBarUtil;

/**
 * Screen sizes and the navigation bar, for the older dialogs and play screen.
 */
public class ScreenUtils {

    private static Point realSize(Activity activity) {
        Point point = new Point();
        // getRealSize counts the whole panel, including areas the system bars cover.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    /** Full screen width in pixels, system bars included. */
    public static int getScreenWidth(Activity activity) {
        return realSize(activity).x;
    }

    /** Full screen height in pixels, system bars included. */
    public static int getScreenHeight(Activity activity) {
        return realSize(activity).y;
    }

    /** True when the window uses the whole screen, that is no navigation bar takes room. */
    public static boolean isNavigationBarHidden(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize leaves out the room system decoration takes, so it is smaller than the real size
        // while a bar shows.
        display.getSize(size);
        Point real = realSize(activity);
        // Equal sizes mean no bar takes room; for example 1080x2214 against a real 1080x2340 means
        // a 126-pixel bar is shown.
        return size.x == real.x && size.y == real.y;
    }

    /** The system's navigation bar height in pixels, 0 where the system has none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Reads the system dimension whether or not the bar is currently shown; 0 only when the
        // resource is absent.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        NavigationBarUtil.setNavigationBarColor(activity, color);
    }
}
