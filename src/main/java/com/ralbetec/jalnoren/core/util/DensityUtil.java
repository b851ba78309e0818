/*
 * Delegates to DensityUtils so both class names give the same pixel sizes.
 */
package com.ralbetec.jalnoren.core.util;

/**
 * The same as {@link DensityUtils}, under the name the download list uses.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }
}
