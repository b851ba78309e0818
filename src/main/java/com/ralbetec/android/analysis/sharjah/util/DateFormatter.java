/*
 * Formats epoch milliseconds, or the current time, with a caller-given SimpleDateFormat pattern in
 * the default locale.
 */
package com.ralbetec.android.analysis.sharjah.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateFormatter {
    private static final DateFormatter INSTANCE = new DateFormatter();

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public String formatCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public String format(long millis, String pattern) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. A
        // malformed pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
