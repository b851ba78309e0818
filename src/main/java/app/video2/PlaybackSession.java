/*
 * Holds one process-wide playback session with a video id and URL, created lazily through
 * double-checked locking; reset sets both to empty strings, and before any reset both getters
 * return null.
 */
package app.video2;

public class PlaybackSession {

    private String videoId;

    private String videoUrl;

    private static volatile PlaybackSession instance;
    
    public static PlaybackSession getInstance() {
        if (instance == null) {
            synchronized (PlaybackSession.class) {
                if (instance == null)
                    instance = new PlaybackSession();
            }
        }
        
        return instance;
    }
    
    private PlaybackSession() {
        
    }

    public void reset() {
        videoId = "";
        videoUrl = "";
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
