/*
 * Process-wide static switches rather than instances: the private constructor blocks construction.
 * The public mutable fields are written when settings load and read by any placement's code. Only
 * the map reference is final; its contents still change.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Global switches the ad config's setting entries (AdAllPlacement.configInfos) set for every
 * placement.
 */
public final class GlobalParam {
    public static String pdd_url;
    public static boolean csj_disable_supportMultiProcess;
    public static boolean bannerDisableRetry;
    public static int bannerRetryCooldown;
    public static int interstitialRetryNumber;
    public static boolean bannerInvalidEnable;
    public static int bannerInvalidMinute;
    public static List<String> errorInfoRegexFilters;
    public static final Map<String, String> adxApiAdblockSettings = new HashMap<>();

    private GlobalParam() {
    }
}
