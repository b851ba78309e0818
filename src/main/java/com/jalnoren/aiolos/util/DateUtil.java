/*
 * Formats a millisecond time as a calendar day.
 */
package com.jalnoren.aiolos.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The calendar day of a time, as yyyy-MM-dd in the device's time zone.
     */
    public static String formatDate(long millis) {
        // A new formatter per call keeps this usable from any thread; Locale.US keeps the digits
        // ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
