/*
 * Gives the wall-clock time; the two millisecond methods return the same value.
 */
package com.jalnoren.aiolos.util;

/**
 * Clock of the SDK: milliseconds, and timestamps in seconds.
 */
public class TimeUtils2 {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        // Integer division truncates, e.g. 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }
}
