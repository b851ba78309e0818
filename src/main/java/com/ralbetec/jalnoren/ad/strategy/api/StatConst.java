/*
 * Holds the fail-reason enum and the lookup that turns a stored name back into a reason.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Constants of the app-side ad statistics (AppStat events 200-211).
 */
public class StatConst {

    /**
     * Why an ad scene was entered but no ad was shown; stored and sent as its name.
     */
    public enum ShowFailReason {
        LIMITED,
        NOT_FILLED,
        OTHER_CALLER_FAULT
    }

    /**
     * The reason whose name is given, or null for null or an unknown name.
     */
    public static ShowFailReason showFailReasonFromString(String reason) {
        if (reason == null) {
            return null;
        }
        for (ShowFailReason value : ShowFailReason.values()) {
            // The match is exact and case-sensitive: "NOT_FILLED" matches, "not_filled" does not.
            // The enum does not override toString, so toString gives the constant's name.
            if (value.toString().equals(reason)) {
                return value;
            }
        }
        return null;
    }
}
