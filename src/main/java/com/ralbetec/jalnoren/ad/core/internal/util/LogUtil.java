/*
 * Every public i, iP, e and eP overload only forwards to info or error, which pick the tag, add
 * the placement prefix and turn the message into text. Because LogRunnable declares no method, a
 * lambda argument can only match the LogMessage overloads, while a plain object implementing
 * LogRunnable takes the others and is printed by reflection. Info output checks isDebug on every
 * call, so it follows the current config; error output never checks it.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.util.Log;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The ad SDK's log. Messages are built lazily: a lambda (LogMessage) is only run when the line is
 * written, and a LogRunnable that is a plain value holder is written as its class and fields.
 * Info lines are written in debug mode (AdConfig.setDebug) only; errors always.
 * "P" variants put the placement id in front of the line.
 */
public final class LogUtil {
    /**
     * Base tag; tag() appends any given tag after a dash.
     */
    private static final String TAG = "JalnoRenAd";

    /**
     * A log line that is built only when it is written.
     */
    public interface LogRunnable {
    }

    /**
     * A log line given as code that returns its text.
     */
    public interface LogMessage extends LogRunnable {
        String get();
    }

    private LogUtil() {
    }

    public static boolean isDebug() {
        JalnoRenAd ad = JalnoRenAd.getInstance();
        // Before a config is set, getAdConfig is null, so only error lines are written until then.
        return ad.getAdConfig() != null && ad.getAdConfig().isDebug();
    }

    /**
     * Builds the text of one line; any throwable from the lambda or from reflection is caught and
     * becomes the class name and the throwable, so logging never breaks the caller.
     */
    static String text(LogRunnable runnable) {
        if (runnable == null) {
            return "null";
        }
        try {
            if (runnable instanceof LogMessage) {
                return ((LogMessage) runnable).get();
            }
            StringBuilder sb = new StringBuilder(runnable.getClass().getSimpleName()).append('{');
            boolean first = true;
            // Only non-static fields declared on the runtime class are listed, not inherited ones;
            // e.g. a holder Foo with a=1 and b="x" gives "Foo{a=1, b=x}".
            for (Field field : runnable.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                sb.append(first ? "" : ", ").append(field.getName()).append('=').append(field.get(runnable));
                first = false;
            }
            return sb.append('}').toString();
        } catch (Throwable t) {
            return runnable.getClass().getSimpleName() + " (" + t + ")";
        }
    }

    private static String tag(String tag) {
        return tag == null ? TAG : TAG + "-" + tag;
    }

    private static String placement(String placementId, LogRunnable runnable) {
        // E.g. placement "p1" and message "loaded" give "[p1] loaded".
        return "[" + placementId + "] " + text(runnable);
    }

    private static void info(String tag, String placementId, LogRunnable runnable) {
        // The check comes before text, so outside debug mode the message lambda never runs.
        if (isDebug()) {
            Log.i(tag(tag), placementId == null ? text(runnable) : placement(placementId, runnable));
        }
    }

    private static void error(String tag, String placementId, LogRunnable runnable, Throwable t) {
        // Error text is always built and written, with the throwable's stack when one is given.
        Log.e(tag(tag), placementId == null ? text(runnable) : placement(placementId, runnable), t);
    }

    public static void i(LogRunnable runnable) {
        info(null, null, runnable);
    }

    public static void i(LogMessage message) {
        info(null, null, message);
    }

    public static void i(String tag, LogRunnable runnable) {
        info(tag, null, runnable);
    }

    public static void i(String tag, LogMessage message) {
        info(tag, null, message);
    }

    public static void iP(String placementId, LogRunnable runnable) {
        info(null, placementId, runnable);
    }

    public static void iP(String placementId, LogMessage message) {
        info(null, placementId, message);
    }

    public static void iP(String placementId, String tag, LogRunnable runnable) {
        info(tag, placementId, runnable);
    }

    public static void iP(String placementId, String tag, LogMessage message) {
        info(tag, placementId, message);
    }

    /**
     * As iP, with the line cut to maxLength characters; -1 keeps it whole.
     */
    public static void iP(String placementId, String tag, LogMessage message, int maxLength) {
        // The cast gives both branches of the conditional one type. The wrapper runs only when the
        // line is written; e.g. maxLength 5 turns "abcdefgh" into "abcde", 0 gives an empty line,
        // and a null text passes through.
        info(tag, placementId, maxLength < 0 ? message : (LogMessage) () -> {
            String text = message.get();
            return text != null && text.length() > maxLength ? text.substring(0, maxLength) : text;
        });
    }

    /**
     * Written in debug mode only, like every info line; kept apart for the object-identity traces.
     */
    public static void iP_debug(String placementId, LogRunnable runnable) {
        // Uses the suffix "debug", so these lines appear under the tag JalnoRenAd-debug.
        info("debug", placementId, runnable);
    }

    public static void iP_debug(String placementId, LogMessage message) {
        info("debug", placementId, message);
    }

    public static void e(LogRunnable runnable) {
        error(null, null, runnable, null);
    }

    public static void e(LogMessage message) {
        error(null, null, message, null);
    }

    public static void e(LogRunnable runnable, Throwable t) {
        error(null, null, runnable, t);
    }

    public static void e(LogMessage message, Throwable t) {
        error(null, null, message, t);
    }

    public static void e(String tag, LogRunnable runnable) {
        error(tag, null, runnable, null);
    }

    public static void e(String tag, LogMessage message) {
        error(tag, null, message, null);
    }

    public static void eP(String placementId, LogRunnable runnable) {
        error(null, placementId, runnable, null);
    }

    public static void eP(String placementId, LogMessage message) {
        error(null, placementId, message, null);
    }

    public static void eP(String placementId, String tag, LogRunnable runnable) {
        error(tag, placementId, runnable, null);
    }

    public static void eP(String placementId, String tag, LogMessage message) {
        error(tag, placementId, message, null);
    }

    public static void eP(String placementId, String tag, LogMessage message, Throwable t) {
        error(tag, placementId, message, t);
    }
}
