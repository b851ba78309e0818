/*
 * The address is fixed; progress and video are volatile, so a download thread's updates show to
 * readers on other threads without locks. video stays null until set on completion.
 */
package model;

/**
 * One stream in the HLS cache's download queue: its address, the share of segments done (0 to 1)
 * and, once complete, the cached video.
 */
public class CacheItem {
    private final String url;
    private volatile float progress;
    private volatile CachedVideo video;

    public CacheItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public CachedVideo getVideo() {
        return video;
    }

    public void setVideo(CachedVideo video) {
        this.video = video;
    }
}
