/*
 * Extends CacheListener with a download-progress callback, which BaseVideoCacheManager invokes on
 * DownloadRequest events.
 */
package app.videocache;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import cache.CacheListener;

public interface VideoCacheListener extends CacheListener {
    void onDownloadProgress(DownloadInfo info, int progress);
}
