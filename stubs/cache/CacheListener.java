package cache;

import java.io.File;

/**
 * Stand-in (with CacheControl2) for the video-cache library the app repackaged under this name,
 * which no registry serves: the events of one cached address. The play screen's holder is the
 * receiver; the cache module and the HLS cache hand the events on under these names.
 */
public interface CacheListener {

    /** The whole address is cached: name/folder, the cached file's path, its length or time. */
    void onCacheFinished(String name, String path, long size, boolean isM3u8);

    void onCacheFailure(String errorMsg);

    /** The address the player should open now (a cached file or the origin). */
    void onStartPlay(String path, boolean isM3u8);

    void onCacheAvailable(File cacheFile, String url, String path, int percentsAvailable, boolean isM3u8);
}
