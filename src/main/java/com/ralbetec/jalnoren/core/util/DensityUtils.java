/*
 * Converts dp to pixels through ConvertUtils, which owns the screen density lookup.
 */
package com.ralbetec.jalnoren.core.util;

import com.ralbetec.android.util.ConvertUtils;

/**
 * Density-independent sizes in pixels of this screen.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return ConvertUtils.dp2px(dp);
    }
}
