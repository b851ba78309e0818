/*
 * Keeps one process-wide map from ad unit id to the time its last request failed, reached through
 * a lazily created singleton. Each new failure for an id overwrites the earlier time.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per ad unit id, when its last request failed.
 */
public class AdSourceRequestFailManager {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AdSourceRequestFailManager sInstance;
    private final ConcurrentHashMap<String, Long> mFailTimeMap = new ConcurrentHashMap<>();

    public static AdSourceRequestFailManager getInstance() {
        if (sInstance == null) {
            synchronized (AdSourceRequestFailManager.class) {
                if (sInstance == null) {
                    sInstance = new AdSourceRequestFailManager();
                }
            }
        }
        return sInstance;
    }

    public void putAdSourceRequestFailTime(String adUnitId, long time) {
        // Null ids are dropped because ConcurrentHashMap rejects null keys.
        if (adUnitId != null) {
            mFailTimeMap.put(adUnitId, time);
        }
    }
}
