package com.ralbetec.jalnoren.android.ad.util;

import android.content.res.Resources;

/**
 * dp 与 px 换算，按屏幕密度
 */
public class DensityUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
