/*
 * Holds cache controls by integer type and forwards pause, resume and release to all of them.
 */
package com.ralbetec.android.cache.base;

import cache.manager.CacheQuota;

interface CacheControlStore {
    CacheQuota getCacheControl(int type);
    void addCacheControl(CacheQuota cacheControl);
    void pause();
    void release();
    void resume();
    boolean hasCacheControl(CacheQuota cacheControl);
}
