/*
 * Brackets a piece of work with start and end markers at debug level through LogUtil. Searching
 * the log for the tag and "[start]" or "[end" shows where the work began and how it finished.
 */
package com.ralbetec.jalnoren.core.util;

/**
 * Log lines that mark the start and the end steps of a piece of work, so its course can be
 * followed in the log; follows the switch of {@link LogUtil}.
 */
public class Logger {

    private Logger() {
    }

    public static void logStart(String tag, String msg) {
        LogUtil.d(tag, "[start] " + msg);
    }

    public static void logEnd(String tag, String msg) {
        LogUtil.d(tag, "[end] " + msg);
    }

    /** A second end of the same work, by another path. */
    public static void logEndSecond(String tag, String msg) {
        // The "[end 2]" marker tells this path apart from logEnd in the log.
        LogUtil.d(tag, "[end 2] " + msg);
    }
}
