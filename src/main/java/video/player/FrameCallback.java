/*
 * Generic one-method callback through which an asynchronous fetch hands back its result.
 */
package video.player;

/**
 * Receives the result of an asynchronous frame fetch (a single frame, or the prefetched frames of a
 * video); null when nothing could be fetched.
 */
public interface FrameCallback<T> {

    void onResult(T result);
}
