/*
 * Maps three-digit string codes to fixed English descriptions and builds AdError objects from
 * them. All three factories share getDesc, so an unlisted code still yields an AdError, described
 * as "unknown". Codes are compared as whole strings, so "0303" or " 303" also fall to unknown.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdError;

/**
 * The strategy layer's error codes and their descriptions. 1xx/2xx: environment, 3xx: load and
 * show flow, 4xx: config and parameters, 5xx: placement state, 7xx: debug.
 */
public class ErrorCode {

    /**
     * A switch on a String throws NullPointerException for null, so every getErrorCode call needs
     * a non-null code.
     */
    private static String getDesc(String code) {
        switch (code) {
            case "100":
                return "unexpected exception";
            case "201":
                return "network unavailable";
            case "300":
                return "ad unit has no provider type or unit id";
            case "301":
                return "load timeout";
            case "302":
                return "ad provider not integrated";
            case "303":
                return "frequency cap reached";
            case "304":
                return "in show interval";
            case "305":
                return "placement is loading";
            case "306":
                return "ad source load exception";
            case "311":
                return "ad source request ended without result";
            case "312":
                return "render fail";
            case "313":
                return "show fail";
            case "314":
                return "cached ad is not available";
            case "315":
                return "cached ad is limited";
            case "316":
                return "load manager is null";
            case "317":
                return "bidding fail";
            case "400":
                return "no placement config";
            case "401":
                return "context, placement, param or listener is null";
            case "404":
                return "load context is released";
            case "501":
                return "no fill";
            case "503":
                return "ad param of unit is null";
            case "504":
                return "placement has no ad source";
            case "505":
                return "no ad source passes the limits";
            case "507":
                return "ad is not loaded";
            case "508":
                return "activity is null";
            case "509":
                return "container is null";
            case "511":
                return "activity is destroyed";
            case "701":
                return "fake load fail";
            // An unlisted code keeps its own value in the AdError but gets this description; for
            // example, "999" gives code "999" with desc "unknown".
            default:
                return "unknown";
        }
    }

    /**
     * Gives the code with its description from the table, with nothing appended.
     */
    public static AdError getErrorCode(String code) {
        return new AdError(code, getDesc(code));
    }

    /**
     * The description gets the detail appended, e.g. "303" with "adUnit Out of capsByDay" gives
     * "frequency cap reached:adUnit Out of capsByDay".
     */
    public static AdError getErrorCode(String code, String detail) {
        String desc = getDesc(code);
        // A null or empty detail leaves the description as it is. For example, "304" with null
        // gives "in show interval", with no trailing colon.
        if (!TextUtils.isEmpty(detail)) {
            desc = desc + ":" + detail;
        }
        return new AdError(code, desc);
    }

    /**
     * An error that wraps the code and message an ad platform reported.
     */
    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        // The platform's code and message are kept as separate values rather than joined into the
        // description.
        return new AdError(code, getDesc(code), platformCode, platformMsg);
    }
}
