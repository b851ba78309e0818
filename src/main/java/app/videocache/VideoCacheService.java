/*
 * Declares the cache service contract that BaseVideoCacheManager implements: sizing, touching and
 * deleting files, cache URLs, listener registration, lifecycle calls and a main-thread EventBus
 * handler for DownloadRequest. Subclasses supply initialize and getCacheDirectory.
 */
package app.videocache;

import android.content.Context;

import java.io.File;

import app.model2.DownloadRequest;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public interface VideoCacheService {
    void updateCacheSize();

    void touchFileSafely(File cacheFile);

    void deleteCacheFile(String id, String path);

    void release();

    void resume();

    String getCacheUrl(String id, String url);

    void registerCacheListener(String id, String path, boolean isMangoCache);

    @Subscribe(threadMode = ThreadMode.MAIN)
    void onEventMainThread(DownloadRequest request);

    void initialize();

    /**
     * 获取cache文件目录
     */
    File getCacheDirectory(Context context);

    void onDestroy();
}
