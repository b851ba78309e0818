/*
 * Holds one static lookup that would swap a param's app id and unit id for the network's demo ids;
 * a null answer means the caller keeps its own ids.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * The networks' demo (test) ids, used in place of real ones when a tester turns them on. Demo ids
 * belong to the network modules; none of them is in this app, so no param gets demo ids.
 */
public final class AdIdManager {

    private AdIdManager() {
    }

    /**
     * The demo app id and unit id for the param's network and style, or null to keep the ids.
     */
    public static String[] enableUseDemoId(String appId, String adUnitId, int hybridType, AdParam.Base param, AdProviderType type) {
        // Null whatever the param, network or hybrid type.
        return null;
    }
}
