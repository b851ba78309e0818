/*
 * Static helpers that change an Activity's status bar. Two methods set or clear the
 * light-status-bar flag on the window's decor view directly. They do nothing below API 23 or when
 * the activity, window or decor view is null. The color and translucency calls go to
 * StatusBarCompatLollipop, and the alpha variant first blends the color toward black in
 * calculateStatusBarColor.
 */
package com.ralbetec.android.ad.ui.library.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 兼容类，做版本控制
 *
 */

public class StatusBarCompat {

    /** 恢复 StatusBar Text/Icon 的颜色为 明亮模式 **/
    public static void cancelLightStatusBar(Activity activity) {
        // The light-status-bar system UI flag exists only from API 23 (M), so older devices are
        // left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (activity == null) {
            return;
        }

        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // This replaces the whole flag set instead of clearing one bit, so the light-status-bar
        // flag and every other earlier flag are dropped and only layout-fullscreen and
        // layout-stable remain.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** StatusBar Text/Icon 的颜色为 暗黑模式 **/
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (activity == null) {
            return;
        }

        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // The light flag is ORed into the current value, so flags set elsewhere, such as the
        // layout ones from cancelLightStatusBar, are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Set color
     * @param color status bar color
     * @param statusBarAlpha status bar alpha
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, int statusBarAlpha) {
        // The alpha is turned into a darker opaque color first, and only that color reaches the
        // two-argument overload.
        StatusBarCompat.setStatusBarColor(activity, calculateStatusBarColor(color, statusBarAlpha));
    }

    /**
     * Set status bar to be translucent
     */
    public static void translucentStatusBar(@NonNull Activity activity) {
        StatusBarCompat.translucentStatusBar(activity, false);
    }

    /**
     * Set color
     * @param color status bar color
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        StatusBarCompatLollipop.setStatusBarColor(activity, color);
    }

    /**
     * Set status bar to be translucent
     * @param lightStatusBar light status bar
     */
    public static void translucentStatusBar(@NonNull Activity activity, boolean lightStatusBar) {
        StatusBarCompatLollipop.translucentStatusBar(activity, lightStatusBar);
    }


    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColorForCollapsingToolbar(@NonNull Activity activity,
                                                             AppBarLayout appBarLayout,
                                                             CollapsingToolbarLayout collapsingToolbarLayout,
                                                             Toolbar toolbar,
                                                             @ColorInt int statusColor) {
        StatusBarCompatLollipop.setStatusBarColorForCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar,
                statusColor);
    }

    /**
     * Calculate status bar color with alpha
     */
    static int calculateStatusBarColor(int color, int alpha) {
        // a is the share of each channel that is kept: alpha 0 keeps the color and alpha 255 gives
        // black. Example: red 200 with alpha 51 gives a = 0.8, and 200 * 0.8 + 0.5 = 160.5
        // truncates to 160.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The input color's own alpha byte is discarded, so the result is always fully opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
