/*
 * Request ids are random UUIDs with their dashes removed.
 */
package com.ralbetec.jalnoren.ad.strategy.util;

import java.util.UUID;

/**
 * Helpers of the ad loading flow.
 */
public class SDKUtil {

    /**
     * A new id for one load flow (loadAd call); every unit request and tracking event of that flow
     * carries it.
     */
    public static String createRequestId() {
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
