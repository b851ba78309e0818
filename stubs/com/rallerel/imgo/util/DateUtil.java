package com.rallerel.imgo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the player SDK base library's time formats (not in the tree): hours, minutes and
 * seconds of a time, with separators ("12:05:09") or without ("120509").
 */
public class DateUtil {
    public static String getTimeSFM(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String getTimeSFMNone(long time) {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date(time));
    }
}
