/*
 * On success, the strategy configs and the raw placements arrive keyed by the same numeric id; on
 * failure, only the AdError arrives. onSpUpdated has an empty default, so implementers may ignore
 * later saves.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.Map;

/**
 * Result of JalnoRenAdStrategy.getAds/getLastAds: the placement configs by numeric placement id.
 */
public interface BAdConfigsListener {
    void success(Map<Integer, BPlacementConfig> configMap, Map<Integer, AdPlacement> placementMap);

    void onFail(AdError adError);

    /**
     * A newer config from the server was saved after a result had been delivered.
     */
    default void onSpUpdated() {
    }
}
