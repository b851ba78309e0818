/*
 * Formats and parses timestamps with a new SimpleDateFormat on every call, in the default locale
 * and time zone, so no formatter instance is shared between threads. It also tests the current
 * time against a window.
 */
package com.ralbetec.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and time windows.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * True when now lies in [start, end] (milliseconds); a bound of 0 or less is open.
     */
    public static boolean compareTimeCurrentStamp(long start, long end) {
        long now = System.currentTimeMillis();
        // Example: start 0 and end 0 always give true; a start later than now gives false until
        // that moment passes.
        return (start <= 0 || now >= start) && (end <= 0 || now <= end);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; -1 when the text is missing or malformed.
     */
    public static long string2Millis(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }
}
