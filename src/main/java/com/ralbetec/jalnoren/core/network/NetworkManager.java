/*
 * Gets the shared client from NetworkFactory on every call and clears its cache when it has one. A
 * client without a cache is left alone, and a failed eviction is only printed.
 */
package com.ralbetec.jalnoren.core.network;

import com.ralbetec.jalnoren.network.NetworkFactory;

import java.io.IOException;

import okhttp3.Cache;

/**
 * Housekeeping of the shared HTTP client, for the developer screen.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops every cached HTTP response, so the next requests go to the servers.
     */
    public void clearCache() {
        Cache cache = NetworkFactory.getHttpClient().cache();
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
