/*
 * Converts dp to pixels with the app's display density, and byte counts to readable sizes.
 */
package com.ralbetec.android.util;

import java.util.Locale;

/**
 * Unit conversions.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which the cast makes 26.
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A byte count in the largest fitting unit, with 3 decimals, e.g. "1.500MB". */
    public static String byte2FitMemorySize(long byteSize) {
        // A negative count returns this message instead of a size.
        if (byteSize < 0) return "shouldn't be less than zero!";
        if (byteSize < 1024) return String.format(Locale.getDefault(), "%.3fB", (double) byteSize);
        if (byteSize < 1048576) return String.format(Locale.getDefault(), "%.3fKB", byteSize / 1024d);
        if (byteSize < 1073741824) return String.format(Locale.getDefault(), "%.3fMB", byteSize / 1048576d);
        return String.format(Locale.getDefault(), "%.3fGB", byteSize / 1073741824d);
    }
}
