/*
 * Callers override just the events they need. M3u8Downloader fires pending and pause on the
 * caller's thread, and start, both progress events per segment, then success or error on its
 * download thread.
 */
package app.privivia;

import model.CacheItem;

/**
 * Events of the HLS cache's stream download; every event does nothing unless overridden.
 */
public abstract class DownloadListener {

    public void onDownloadStart(CacheItem item) {
    }

    public void onDownloadPending(CacheItem item) {
    }

    public void onDownloadPause(CacheItem item) {
    }

    /**
     * @param videoSize bytes saved so far
     * @param curTs     the segment just saved, counted from 1
     */
    public void onSegmentProgress(CacheItem item, long videoSize, int totalTs, int curTs) {
    }

    public void onDownloadProgress(CacheItem item) {
    }

    public void onDownloadSuccess(CacheItem item) {
    }

    public void onDownloadError(CacheItem item, Throwable throwable) {
    }
}
