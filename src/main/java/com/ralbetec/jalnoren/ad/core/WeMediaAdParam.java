/*
 * Mutable holder for the WeMedia request's place id and page code, filled through setters.
 * toString prints both values for logs.
 */
package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.Keep;

/**
 * Extra request data for the WeMedia network: the host's place and the page the ad shows on.
 */
@Keep
public class WeMediaAdParam {
    /**
     * Stays 0 until setPlaceId is called.
     */
    private int placeId;
    private String pageCodeStr;

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setPageCodeStr(String pageCodeStr) {
        this.pageCodeStr = pageCodeStr;
    }

    @Override
    public String toString() {
        return "WeMediaAdParam{placeId=" + placeId + ", pageCodeStr='" + pageCodeStr + "'}";
    }
}
