/*
 * Decides phone or tablet once from the screen-size bits of the configuration and caches the
 * answer; large and xlarge both count as pad.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备类型（平板/手机）判断与刘海屏状态栏高度
 */
public final class PhoneUtil {
    /**
     * 缓存的设备类型，null 表示尚未判断；resetCheckDeviceType 后重新判断
     */
    private static volatile Boolean sIsPad;

    private PhoneUtil() {
    }

    public static boolean isPad(Context context) {
        // Reading the volatile once into a local keeps the check and the return on one value; two
        // threads may both compute, and each stores its own result.
        Boolean pad = sIsPad;
        if (pad == null) {
            int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            pad = layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            sIsPad = pad;
        }
        return pad;
    }

    public static void resetCheckDeviceType() {
        sIsPad = null;
    }

    public static int getSpecialShapeScreenStatusBarHeight(Context context) {
        // Looks up the platform status bar dimension by name and returns 0 when it is missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
