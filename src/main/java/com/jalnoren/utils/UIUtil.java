/*
 * Converts sizes to pixels, reads resources and runs tasks on the main thread, all through the app
 * context.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.android.util.Utils;

/**
 * 界面工具：尺寸换算、资源读取、主线程执行
 */
public class UIUtil {

    /**
     * Width of the screen the OTT layouts are drawn for; one unit is one pixel there.
     */
    private static final int DESIGN_WIDTH = 1920;

    public static int dip2Px(int dip) {
        return DensityUtils.dp2px(App.get(), dip);
    }

    /**
     * Scales a size in units to this screen, e.g. 60 units are 40 px on a 1280-wide screen.
     */
    public static int unit2Px(int unit) {
        // Multiplies before dividing so that small sizes keep their precision; e.g. 1 unit on a
        // 1280-wide screen is 0.67, which rounds to 1 px.
        return Math.round(unit * App.get().getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH);
    }

    public static String getString(int resId, Object... formatArgs) {
        // With no arguments the plain form is used, so a stray "%" in the text is not treated as a
        // format.
        return formatArgs.length == 0 ? App.get().getString(resId) : App.get().getString(resId, formatArgs);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return App.get().getResources().getColor(resId);
    }

    /**
     * Runs on the main thread: at once when already there, else posted.
     */
    public static void postTaskSafely(Runnable task) {
        Utils.runOnUiThread(task);
    }
}
