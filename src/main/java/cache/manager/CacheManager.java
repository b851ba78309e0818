/*
 * Declares a cache manager's lifecycle (pause, resume, destroy), listener registration keyed by
 * protocol and proxy URL, cache-file touching and deletion, and creation of CacheControl2
 * builders.
 */
package cache.manager;

import androidx.annotation.NonNull;

import cache.CacheControl2;
import cache.CacheListener;

import java.io.File;

public interface CacheManager {

     void pause();

     void resume();

     void onDestroy();

    void registerCacheListener(@NonNull CacheListener listener, String protocol, String proxyUrl, boolean forceAllowCache);

    void unregisterCacheListener(@NonNull CacheListener listener);

    void touchFileSafely(File cacheFile);

    CacheControl2.CacheBuilder getBuilder(boolean cacheHasNew);

    void deleteCacheFile(String cacheFolder, String cachedKey);
}
