/*
 * Holds counts for a placement and a private list of per-source counts that can only be appended
 * to and searched; @Keep preserves the field names.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * How often a placement, and each of its ad sources, was shown this hour and today.
 */
@Keep
public class PlacementImpressionBean {
    public String placementId;
    public int hourShowCount;
    public int dayShowCount;
    private final List<AdSourceImpressionInfo> adSourceImpressInfo = new ArrayList<>();

    public void addAdSourceImpressInfo(AdSourceImpressionInfo info) {
        adSourceImpressInfo.add(info);
    }

    /**
     * The counts of one ad source (unit id), or null when it was not shown.
     */
    public AdSourceImpressionInfo getAdSourceImpressInfo(String adSourceId) {
        // A linear search that returns the first match, so if a source id was added twice the
        // earlier entry wins; entries with a null id are never returned, and a null argument finds
        // nothing.
        for (AdSourceImpressionInfo info : adSourceImpressInfo) {
            if (info.adSourceId != null && info.adSourceId.equals(adSourceId)) {
                return info;
            }
        }
        return null;
    }

    @Keep
    public static class AdSourceImpressionInfo {
        public String adSourceId;
        public int hourShowCount;
        public int dayShowCount;
        /** When the source was last shown, in milliseconds. */
        public long showTime;
    }
}
