/*
 * Builds one analytics event from a throwable: the policy id, a code read from the two error types
 * that carry one, and the message.
 */
package com.ralbetec.jalnoren.android.videoplay.util;

import android.content.Context;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

/**
 * Reports a failed play-address request or playback of the older play screen to analytics, with
 * the play policy and the error's code.
 */
public final class ErrorReporter {

    /** The message of the failure thrown when a play address does not pass its auth check. */
    public static final String AUTH_FAILED = "auth_failed";

    private ErrorReporter() {
    }

    public static void report(Context context, Throwable error, String policyId) {
        Map<String, String> args = new HashMap<>();
        // Null ids and null messages become empty strings, so the event always carries every key
        // except code.
        args.put("policyId", policyId == null ? "" : policyId);
        // Only a VideoException or an HTTP error gives a code. For any other throwable, or for
        // null, the code key is left out.
        if (error instanceof VideoException) {
            args.put("code", String.valueOf(((VideoException) error).getErrorCode()));
        } else if (error instanceof HttpException) {
            args.put("code", String.valueOf(((HttpException) error).code()));
        }
        args.put("message", error == null || error.getMessage() == null ? "" : error.getMessage());
        SharjahAssistHelper.eventPot("play_error", args);
    }
}
