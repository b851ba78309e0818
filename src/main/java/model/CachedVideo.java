/*
 * Immutable: both values are final and set only in the constructor.
 */
package model;

/**
 * A stream the HLS cache has finished: its address and when it was completed.
 */
public class CachedVideo {
    private final String url;
    private final long time;

    public CachedVideo(String url, long time) {
        this.url = url;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
