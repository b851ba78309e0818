/*
 * Joins the policy id and type into one id and hands it to ErrorReporter.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.content.Context;

/**
 * The older OTT play screen's playback-error report: the play-error report with the policy's type.
 */
public final class PlayErrorReporter {

    private PlayErrorReporter() {
    }

    public static void report(Context context, Throwable error, String policyId, int policyType) {
        // For example, id "a" with type 2 is reported as "a_2"; a null id becomes "null_2", not an
        // empty string.
        ErrorReporter.report(context, error, policyId + "_" + policyType);
    }
}
