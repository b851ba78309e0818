/*
 * Holds only the name it receives.
 */
package request;

/**
 * Stand-in, part of the video-cache library stand-in (cache.CacheControl2): names the stream
 * whose parts the cache files under one folder, the HLS cache passing the hash of the playlist URL.
 */
public class ProxyRequest {
    private final String name;

    public ProxyRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
