/*
 * Lazily creates and hands out shared static instances of the cache recorder, the album and
 * episode cache, and the view-holder manager, so each getter returns a non-null object. release
 * empties the album cache and recycles the play state but keeps both instances, while it nulls the
 * recorder so the next getCacheRecorder call builds a fresh one.
 */
package app.video2;

import playback.PageCounter;

public class PlayCacheRegistry {

    private static VideoCacheRecorder cacheRecorder;
    private static PlaybackCache albumCache;
    private static ViewHolderManager playState;
    private static PageCounter sessionState;

    public static VideoCacheRecorder getCacheRecorder() {
        if (cacheRecorder == null) {
            cacheRecorder = new VideoCacheRecorder();
        }
        return cacheRecorder;
    }

    public static PlaybackCache getAlbumCache() {
        if (albumCache == null) {
            albumCache = new PlaybackCache();
        }
        return albumCache;
    }

    public static ViewHolderManager getPlayState() {
        if (playState == null) {
            playState = new ViewHolderManager();
        }
        return playState;
    }

    public static void release() {
        if (albumCache != null) {
            albumCache.clearCache();
        }
        if (playState != null) {
            playState.recycle();
        }
        if (cacheRecorder != null) {
            cacheRecorder = null;
        }
        if (sessionState != null) {
            sessionState= null;
        }
    }

    
}
