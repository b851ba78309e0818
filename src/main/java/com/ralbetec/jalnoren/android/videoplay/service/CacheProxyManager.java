/*
 * Builds the cache proxy server lazily from the app context and returns that same instance to
 * every caller afterwards.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ralbetec.jalnoren.core.AppContext;

/**
 * The one play-cache proxy of the older play screen (1 GB), made on first use.
 */
public final class CacheProxyManager {

    private static final CacheProxyManager INSTANCE = new CacheProxyManager();
    private HttpProxyCacheServer proxyServer;

    private CacheProxyManager() {
    }

    public static CacheProxyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking at once cannot build two servers. This returns null
     * while the app context is not yet set, and a later call then tries again.
     */
    public synchronized HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null && AppContext.getContext() != null) {
            proxyServer = new HttpProxyCacheServer.Builder(AppContext.getContext())
                    .maxCacheSize(1024L * 1024 * 1024)
                    .build();
        }
        return proxyServer;
    }
}
