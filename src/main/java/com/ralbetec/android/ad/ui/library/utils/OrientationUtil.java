/*
 * Reads the orientation from the application context's current configuration, not from any
 * particular activity.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.res.Configuration;

import com.ralbetec.android.base.ModuleManager;

/**
 * 当前屏幕方向
 */
public class OrientationUtil {

    public static boolean isOrientationLandscape() {
        return ModuleManager.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
