/*
 * Holds the downloader's settings in static fields that M3u8Downloader reads directly, so every
 * instance and call shares one set. Setters return the single instance for chaining, and with or
 * setCacheRoot should run before any download so the cache root is set.
 */
package app.privivia;

import android.content.Context;

import common.CacheDirs;

/**
 * Settings of the HLS cache's downloader: where segments are saved, time-outs and how often a
 * segment is tried. Segments are always fetched from the playlist's own addresses, which the
 * original-address flag asks for.
 */
public class ProxyConfig {
    private static final ProxyConfig INSTANCE = new ProxyConfig();

    /**
     * with fills this only while it is null, so a root set earlier through setCacheRoot is kept.
     */
    static String cacheRoot;
    static int connTimeout = 10000;
    static int readTimeout = 10000;
    /**
     * Total tries per segment; a value below 1 still means one try.
     */
    static int retryCount = 1;
    static boolean useOriginalUrl = true;

    /**
     * The settings, with the cache root defaulting to the HLS cache folder.
     */
    public static ProxyConfig with(Context context) {
        if (cacheRoot == null) {
            cacheRoot = CacheDirs.getCacheDir(context).getAbsolutePath();
        }
        return INSTANCE;
    }

    public ProxyConfig setCacheRoot(String root) {
        cacheRoot = root;
        return this;
    }

    public ProxyConfig setConnTimeout(int millis) {
        connTimeout = millis;
        return this;
    }

    public ProxyConfig setReadTimeout(int millis) {
        readTimeout = millis;
        return this;
    }

    public ProxyConfig setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public ProxyConfig setUseOriginalUrl(boolean original) {
        useOriginalUrl = original;
        return this;
    }
}
