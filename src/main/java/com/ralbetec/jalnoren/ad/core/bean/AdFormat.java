/*
 * Int constants for the ad formats, each equal to its index in NAMES, so getFormatName looks up
 * the name by index.
 */
package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The ad formats a placement can have (AdPlacement.getFormat), with their names for logs.
 */
public final class AdFormat {
    public static final int BANNER = 0;
    public static final int SPLASH = 1;
    public static final int INTERSTITIAL = 2;
    public static final int FULL_VIDEO = 3;
    public static final int REWARD_VIDEO = 4;
    public static final int NATIVE = 5;
    public static final int VIDEO_PATCH = 6;
    public static final int FLOATING_BANNER = 7;

    /**
     * The order must match the constant values: a new format needs its name appended here at the
     * same index.
     */
    private static final String[] NAMES = {"banner", "splash", "interstitial", "fullVideo",
            "rewardVideo", "native", "videoPatch", "floatingBanner"};

    private AdFormat() {
    }

    public static String getFormatName(int format) {
        // Out-of-range values such as -1 or 8 return unknown instead of throwing.
        return format >= 0 && format < NAMES.length ? NAMES[format] : "unknown";
    }

    public static String getFormatName(AdPlacement adPlacement) {
        // A null placement also gives unknown.
        return adPlacement == null ? "unknown" : getFormatName(adPlacement.getFormat());
    }
}
