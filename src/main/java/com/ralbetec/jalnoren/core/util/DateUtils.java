/*
 * Formats the current time with the format the caller passes.
 */
package com.ralbetec.jalnoren.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** Today (now) in the given format. */
    public static String getCurrentDate(SimpleDateFormat format) {
        // A new Date is taken on each call, so the text is the moment of the call in the format's
        // time zone.
        return format.format(new Date());
    }
}
