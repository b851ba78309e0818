/*
 * M3u8Downloader.cancel calls onStart first, then exactly one of onSuccess or onFail, all on the
 * caller's thread.
 */
package app.privivia;

/**
 * Told how removing a stream from the HLS cache went.
 */
public interface CacheCallback {
    void onStart();

    void onSuccess();

    void onFail();
}
