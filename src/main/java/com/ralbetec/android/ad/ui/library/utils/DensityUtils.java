/*
 * Converts between dp, sp and px using display metrics, rounding half up by adding 0.5 before the
 * int cast truncates.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 广告UI的 dp/sp/px 换算，按屏幕的显示密度
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px. This overload uses the system
        // resources, not an app context.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / getDensity() + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
