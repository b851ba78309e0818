package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for the AndroidVideoCache library's listener (not served by the registries), in the
 * form the older play screen uses: how much of an address is cached, in which file.
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, String proxyUrl, int percentsAvailable);
}
