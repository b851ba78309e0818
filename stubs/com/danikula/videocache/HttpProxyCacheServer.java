package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cache.CacheControl2;

/**
 * Stand-in for the AndroidVideoCache library's proxy server (not served by the registries), in the
 * form the older play screen and the debug screen use. It hands on to the app's own stand-in of the
 * same library, cache.CacheControl2: an address is cached to a file under a key, and the key's
 * cached file is handed out once complete, else the address itself.
 */
public class HttpProxyCacheServer {

    private final CacheControl2 control;
    private final Map<CacheListener, cache.CacheListener> listeners = new ConcurrentHashMap<>();

    /**
     * Only the Builder makes a server here. The library's server also has a public constructor
     * taking just a Context, which uses the default settings.
     */
    private HttpProxyCacheServer(Context context, long maxCacheSize) {
        control = new CacheControl2(context);
        control.getBuilder(false).setMaxCacheSize(maxCacheSize);
    }

    /** Starts caching the address under the key and tells the listener of its progress. */
    public void registerCacheListener(final CacheListener listener, String key, String url, Map<String, String> headers) {
        // The library's registerCacheListener takes only a listener and an address, and just
        // attaches the listener; caching starts when the player reads through the proxy. This one
        // also passes the key and address to CacheControl2 with true, and leaves headers unused.
        cache.CacheListener forward = new cache.CacheListener() {
            @Override
            public void onCacheFinished(String name, String path, long size, boolean isM3u8) {
            }

            @Override
            public void onCacheFailure(String errorMsg) {
            }

            @Override
            public void onStartPlay(String path, boolean isM3u8) {
            }

            @Override
            public void onCacheAvailable(File cacheFile, String url, String path, int percentsAvailable, boolean isM3u8) {
                listener.onCacheAvailable(cacheFile, url, path, percentsAvailable);
            }
        };
        listeners.put(listener, forward);
        control.registerCacheListener(forward, key, url, true);
    }

    public void unregisterCacheListener(CacheListener listener) {
        cache.CacheListener forward = listeners.remove(listener);
        if (forward != null) {
            control.unregisterCacheListener(forward);
        }
    }

    /** The address the player opens: the key's cached file when complete, else the address. */
    public String getProxyUrl(String key, String url) {
        return control.getCacheUrl(key, url);
    }

    /** Marks a cached file as just used, so trimming keeps it longer. */
    public void touchFile(File cacheFile) {
        control.touchFileSafely(cacheFile);
    }

    public static final class Builder {
        private final Context context;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(context, maxCacheSize);
        }
    }
}
