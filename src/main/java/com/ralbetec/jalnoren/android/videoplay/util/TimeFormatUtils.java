/*
 * A static pass-through to the shared play-time formatter, adding no logic of its own.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import playback.TimeFormatter;

/**
 * Play time as the older screens show it: the app's play-time format.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    public static String formatTime(long millis) {
        return TimeFormatter.format(millis);
    }
}
