/*
 * Read-only bean for the server's ad config, with getters only. It holds the placements, setting
 * entries, platform id and upload interval.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The whole ad config the server gives: the placements, the setting entries, the traffic platform
 * and the minutes between two uploads of the statistics.
 */
@Keep
public class AdAllPlacement {
    private List<AdPlacement> places;
    private List<ConfigSettingInfo> configInfos;
    private int trafficPlatFormID;
    /**
     * Starts at 10, so it reads 10 unless another value is written in. The list fields have no
     * default and may be null.
     */
    private float batchSendInterval = 10;

    public List<AdPlacement> getPlaces() {
        return places;
    }

    public List<ConfigSettingInfo> getConfigInfos() {
        return configInfos;
    }

    public int getTrafficPlatFormID() {
        return trafficPlatFormID;
    }

    public float getBatchSendInterval() {
        return batchSendInterval;
    }
}
