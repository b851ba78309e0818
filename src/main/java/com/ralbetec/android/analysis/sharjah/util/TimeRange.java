/*
 * Gives the bounds of a seven-day window that ends now, read fresh from the clock on each call.
 */
package com.ralbetec.android.analysis.sharjah.util;

/**
 * 可上报数据的时间窗口：最近七天内、且不晚于当前时间
 */
public class TimeRange {
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms.
     */
    private static final long WINDOW_MILLIS = 7L * 24 * 3600 * 1000;

    private static final TimeRange INSTANCE = new TimeRange();

    public static TimeRange getInstance() {
        return INSTANCE;
    }

    public long getStartTime() {
        return System.currentTimeMillis() - WINDOW_MILLIS;
    }

    public long getEndTime() {
        return System.currentTimeMillis();
    }
}
