/*
 * Turns a throwable's stack trace into a string and, in debug mode, logs the stack of the current
 * call.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces as text for logs and error reports.
 */
public final class StackTraceUtil {

    private StackTraceUtil() {
    }

    public static String getString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the full trace, including any causes.
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String ex2String(Throwable t) {
        return getString(t);
    }

    /**
     * Logs where the current call comes from, tagged with the placement, in debug mode.
     */
    public static void printStack(String placementId) {
        if (LogUtil.isDebug()) {
            // A fresh Throwable records the stack at this point, so the logged trace begins at
            // printStack and lists its callers.
            Log.i("JalnoRenAd-stack", "[" + placementId + "] " + Log.getStackTraceString(new Throwable()));
        }
    }
}
