/*
 * Maps the config's advertiser id to a provider enum, and its style id to the hybrid type used
 * when rendering.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;

/**
 * Turns the numbers of the ad config into the SDK's types.
 */
public final class ConvertUtil {

    private ConvertUtil() {
    }

    /**
     * The network an ad unit's adVertiserID names (AdProviderType.getIndex), or null for an unknown
     * id.
     */
    public static AdProviderType convertAdVertiserIdToAdProviderType(int adVertiserId) {
        // A linear scan over every enum constant; if two constants shared an index, the first one
        // declared would win.
        for (AdProviderType type : AdProviderType.values()) {
            if (type.getIndex() == adVertiserId) {
                return type;
            }
        }
        return null;
    }

    /**
     * The hybrid type (how the ad is rendered) of a unit: house ads are always drawn by the SDK
     * itself (native); for other networks the config's style id is the hybrid type, and an unknown
     * style means the network's standard rendering.
     */
    public static int convertStyleIdToHybridType(AdProviderType adProviderType, int format, int styleId) {
        if (adProviderType == AdProviderType.OWN) {
            return AdParam.Base.HYBRID_TYPE_NATIVE;
        }
        // Any style id inside the inclusive range from HYBRID_TYPE_ORGIN to
        // HYBRID_TYPE_NATIVE_FLOW_EXPRESS passes through unchanged; one outside it falls back to
        // HYBRID_TYPE_ORGIN.
        if (styleId >= AdParam.Base.HYBRID_TYPE_ORGIN && styleId <= AdParam.Base.HYBRID_TYPE_NATIVE_FLOW_EXPRESS) {
            return styleId;
        }
        return AdParam.Base.HYBRID_TYPE_ORGIN;
    }
}
