/*
 * Static helpers that write to android.util.Log at debug, warn or error level, each returning at
 * once unless DownloadDispatcher reports debug enabled. Every message is tagged with the calling
 * class's simple name, method and line number, read from the current stack, and is prefixed with
 * logTag when that is non-empty.
 */
package util;

import android.text.TextUtils;
import android.util.Log;

import dispatcher.DownloadDispatcher;

public class AppLogger {

    /**
     * Public and mutable: setting it to null or empty drops the prefix, leaving only the caller
     * location as the tag.
     */
    public static String logTag = "x_log";

    public static void debug(String msg) {
        if (!DownloadDispatcher.isDebugEnabled()) {
            return;
        }

        Log.d(buildTag(), msg);
    }

    public static void warn(String msg) {
        if (!DownloadDispatcher.isDebugEnabled()) {
            return;
        }

        Log.w(buildTag(), msg);
    }

    public static void error(String msg) {
        if (!DownloadDispatcher.isDebugEnabled()) {
            return;
        }

        Log.e(buildTag(), msg);
    }

    public static void debugWithThrowable(String msg, Throwable e) {
        if (!DownloadDispatcher.isDebugEnabled()) {
            return;
        }

        Log.d(buildTag(), msg, e);
    }

    public static void warnWithThrowable(String msg, Throwable e) {
        if (!DownloadDispatcher.isDebugEnabled()) {
            return;
        }

        Log.w(buildTag(), msg, e);
    }

    public static void errorWithThrowable(String msg, Throwable e) {
        if (!DownloadDispatcher.isDebugEnabled()) {
            return;
        }

        Log.e(buildTag(), msg, e);
    }

    // Tag names the caller of the logging method: frame 0 is here, 1 the log method, 2 its caller.
    private static String buildTag() {
        // Every log method calls buildTag directly; routing through any extra helper would shift
        // this index and tag the wrong frame.
        final StackTraceElement element = new Throwable().getStackTrace()[2];
        final String fullClazzName = element.getClassName();
        final String separator = ".";
        // For a class in the default package, lastIndexOf gives -1, so adding the separator length
        // gives 0 and the whole name is kept; for a.b.Foo it gives 4, leaving Foo.
        final int lastIndex = fullClazzName.lastIndexOf(separator) + separator.length();
        return (TextUtils.isEmpty(logTag)) ? String.format("%s.%s(L:%d)", fullClazzName.substring(lastIndex),
                element.getMethodName(), element.getLineNumber())
                : logTag + ":" + String.format("%s.%s(L:%d)", fullClazzName.substring(lastIndex),
                element.getMethodName(), element.getLineNumber());
    }
}
