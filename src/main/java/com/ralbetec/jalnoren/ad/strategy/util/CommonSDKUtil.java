/*
 * Formats ad SDK events into single log lines and hands them to LogUtil, keyed by placement id,
 * under the Api tag for calls and results or the Cap tag for limit refusals. Every message is
 * built inside a lambda, so the string joining runs only when LogUtil invokes it. Missing units,
 * placements or tracking info are guarded, so they print null or 0 instead of throwing.
 */
package com.ralbetec.jalnoren.ad.strategy.util;

import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * The "Api" log of the ad SDK: every call of the app on an ad object and every unit request
 * result, one line each ("placement format api status detail"), plus the cap logs of the limit
 * checks.
 */
public class CommonSDKUtil {
    private static final String TAG = "Api";
    private static final String TAG_CAP = "Cap";

    /**
     * The ad is joined by string conversion, so its toString decides the detail and a null ad
     * prints "null".
     */
    public static void apiLog(String placementId, String formatName, String api, String status, Object ad) {
        LogUtil.iP(placementId, TAG, () -> formatName + " " + api + " " + status + " " + ad);
    }

    /**
     * Same line as the overload above with the preload flag put before the ad, e.g. "<format> load
     * ok preload:true <ad>".
     */
    public static void apiLog(String placementId, String formatName, String api, String status, boolean preload, Object ad) {
        LogUtil.iP(placementId, TAG, () -> formatName + " " + api + " " + status + " preload:" + preload + " " + ad);
    }

    /**
     * A null tracking info (no show built one yet) writes nothing.
     */
    public static void apiLog(AdTrackInfo info, String api, String status, String detail) {
        if (info == null) {
            return;
        }
        // The format name is looked up from the numeric format on the info. Provider type and unit
        // id are read when the lambda runs, not when apiLog is called.
        LogUtil.iP(info.getPlacementId(), TAG, () -> AdFormat.getFormatName(info.getFormat()) + " " + api + " " + status
                + " " + info.getAdProviderType() + " unit:" + info.getAdUnitId() + " " + detail);
    }

    public static void printAdErrorSimple(String placementId, AdPlacement.AdUnit adUnit, String api, String status, String detail) {
        // Logged at error level; a null unit prints "unit:null" instead of failing.
        LogUtil.eP(placementId, TAG, () -> api + " " + status + " unit:" + (adUnit != null ? adUnit.getUnitId() : null) + " " + detail);
    }

    /**
     * The placement's load was refused by a cap; the counts show why.
     */
    public static void adPacementLogWhenCap(String placementId, AdTrackInfo info, String reason, AdPlacement adPlacement,
                                            int hourShowCount, int dayShowCount, int hourRequestCount) {
        // Each missing piece falls back to 0 so the line keeps its fixed shape, and each limit
        // sits beside its count, e.g. "capsByDay:5 dayShowCount:5".
        LogUtil.eP(placementId, TAG_CAP, () -> "placement cap: " + reason
                + " trackReason:" + (info != null ? info.getReason() : 0)
                + " capsByDay:" + (adPlacement != null ? adPlacement.getCapsByDay() : 0) + " dayShowCount:" + dayShowCount
                + " capsByHour:" + (adPlacement != null ? adPlacement.getCapsByHour() : 0) + " hourShowCount:" + hourShowCount
                + " requestFailureLimitHour:" + (adPlacement != null ? adPlacement.getRequestFailureLimitHour() : 0)
                + " hourRequestCount:" + hourRequestCount);
    }

    /**
     * A unit was left out of the waterfall by a cap; the counts show why.
     */
    public static void adUnitLogWhenCap(String placementId, AdTrackInfo info, String reason, AdPlacement.AdUnit adUnit,
                                        int hourShowCount, int dayShowCount, int hourRequestCount, int hourSourceShowCount) {
        // The unit's caps are read from its public fields. hourRequestCount is printed under the
        // label hourRequestFailCount and hourSourceShowCount under hourShowFailCount.
        LogUtil.eP(placementId, TAG_CAP, () -> "unit cap: " + reason + " unit:" + (adUnit != null ? adUnit.getUnitId() : null)
                + " capsByDay:" + (adUnit != null ? adUnit.capsByDay : 0) + " dayShowCount:" + dayShowCount
                + " capsByHour:" + (adUnit != null ? adUnit.capsByHour : 0) + " hourShowCount:" + hourShowCount
                + " hourRequestFailCount:" + hourRequestCount + " hourShowFailCount:" + hourSourceShowCount);
    }
}
