/*
 * Contract for one player. It is set up on a view, optionally with an OkHttp Call.Factory, and
 * then prepares network or local media. It drives playback, seeking, speed and frame grabbing, and
 * reports position, duration and state.
 */
package video.player;

import android.view.View;

import okhttp3.Call;

public interface PlayControl {

    void initPlayer(View surface);

    void initPlayer(View surface, Call.Factory factory);

    boolean isInitialized();

    void playPrepare(String url, int bufferTimeMs, boolean autoStart);

    void playLocalPlayer(String videoUrl, boolean autoStart);

    void setPlaybackSpeed(float speed);

    long getCurrentPosition();

    long getDuration();

    int getPlaybackState();

    void setBackPlayStartEnable(boolean enable);

    void startPreLoadFrame(boolean preLoad);

    /**
     * The frame arrives through the FrameCallback rather than as a return value.
     */
    void getFrameAtTime(String path, long time, FrameCallback callback);

    void seekTo(long position);

    void playStart();

    void playPause();

    void playStop();

    void releasePlayer();

    void resetPlayState();

    boolean isPlaying();

    boolean isBuffer();

    boolean isPause();

    boolean isIdle();
}
