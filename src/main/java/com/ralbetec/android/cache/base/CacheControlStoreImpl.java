/*
 * Keeps cache controls in a HashMap keyed by each control's getMaxCacheCount(), which
 * BBCacheModule reads as the format type. Lifecycle calls walk every entry and skip null values,
 * and release also empties the map.
 */
package com.ralbetec.android.cache.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cache.manager.CacheQuota;

class CacheControlStoreImpl implements CacheControlStore {
    /**
     * The initial capacity of 2 fits the two format keys, 1 and 2.
     */
    private Map<Integer, CacheQuota> controls = new HashMap<>(2);

    @Override
    public CacheQuota getCacheControl(int type) {
        // get already returns null for a missing key, so any unregistered type yields null.
        if (controls.get(type) != null) {
            return controls.get(type);
        }
        return null;
    }

    @Override
    public void addCacheControl(CacheQuota cacheControl) {
        if (cacheControl == null) return;
        // The first control for a key wins; a later one with the same getMaxCacheCount() is
        // ignored.
        if (!controls.containsKey(cacheControl.getMaxCacheCount())) {
            controls.put(cacheControl.getMaxCacheCount(), cacheControl);
        }
    }

    @Override
    public void pause() {
        Set<Map.Entry<Integer, CacheQuota>> set = controls.entrySet();
        for (Map.Entry<Integer, CacheQuota> entry : set) {
            if (entry.getValue() != null) {
                entry.getValue().pause();
            }
        }
    }

    @Override
    public void release() {
        Set<Map.Entry<Integer, CacheQuota>> set = controls.entrySet();
        for (Map.Entry<Integer, CacheQuota> entry : set) {
            if (entry.getValue() != null) {
                entry.getValue().onDestroy();
            }
        }
        controls.clear();
    }

    @Override
    public void resume() {
        Set<Map.Entry<Integer, CacheQuota>> set = controls.entrySet();
        for (Map.Entry<Integer, CacheQuota> entry : set) {
            if (entry.getValue() != null) {
                entry.getValue().resume();
            }
        }
    }

    @Override
    public boolean hasCacheControl(CacheQuota cacheControl) {
        // Compares by key only, so a different control with the same getMaxCacheCount() counts as
        // already present.
        return controls.containsKey(cacheControl.getMaxCacheCount());
    }

}
