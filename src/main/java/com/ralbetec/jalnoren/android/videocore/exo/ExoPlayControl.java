/*
 * Adapts the app's PlayControl to IPlayControl by passing each play, position and release call
 * straight to the wrapped player. forwardTo builds the listener through which that player's events
 * come back into an IVideoCoreControl. The core creates the player with that listener, wraps it
 * here, and then starts a stream through prepare. Screen pause and resume, decoder, layout and
 * repeat calls are no-ops here, so the wrapped player is never told of them.
 */
package com.ralbetec.jalnoren.android.videocore.exo;

import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.video.exo.ExoVideoPlayer;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videocore.interfaces.IPlayControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoCoreControl;

import java.io.InputStream;

import app.error.ServiceException;
import video.player.PlayControl;
import video.player.PlayerEventListener;

/**
 * One ExoPlayer of the older core (video or audio): the app's ExoPlayer player, whose events go
 * to the older core. Decoder choice, repeat and an own play layout belong to other cores; the
 * ExoPlayer core keeps its defaults.
 */
class ExoPlayControl implements IPlayControl {

    /**
     * Set once; this class keeps no other state, so all playback state lives in the wrapped
     * player.
     */
    private final PlayControl player;

    ExoPlayControl(PlayControl player) {
        this.player = player;
    }

    /** Events of the app's player, handed to the older core. */
    static PlayerEventListener forwardTo(final IVideoCoreControl core) {
        // Call-state, play success or suppression, speed-detection and ad events are dropped here.
        // Only first frame, buffering, tracks, loading, play state and failure reach the core.
        return new PlayerEventListener() {
            @Override
            public void onCallRinging() {
            }

            @Override
            public void onCallIdle() {
            }

            @Override
            public void onCallOffHook() {
            }

            @Override
            public void onRenderedFirstFrame() {
                core.onRenderedFirstFrame();
            }

            @Override
            public int onBufferingUpdate(int percent) {
                // The core's return value goes back to the player unchanged.
                return core.onBufferingUpdate(percent);
            }

            @Override
            public void onTracksChanged(int count) {
                // The track count is dropped; the core only learns that the tracks changed.
                core.onTracksChanged();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                core.onLoadingChanged(isLoading);
            }

            @Override
            public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
                core.onPlayStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPlaySuccess() {
            }

            @Override
            public void onPlaySuppressed(boolean isPlaying) {
            }

            @Override
            public void onPlayFailed(int errorCode, ServiceException exception) {
                // The exception's own code wins over the callback's code. With no exception the
                // callback's code is kept, and because the cause is null the VideoException has a
                // null message: onPlayFailed(5, null) gives error code 5 and message null.
                core.onPlayFailed(errorCode, new VideoException(exception == null ? errorCode : exception.getErrorCode(), exception));
            }

            @Override
            public void slowSpeedDetection(boolean isOpen) {
            }

            @Override
            public void onADShowed(int errorCode, boolean state) {
            }
        };
    }

    /**
     * ExoVideoCoreControl always calls this with autoStart true.
     */
    void prepare(String url, boolean autoStart) {
        player.playPrepare(url, 0, autoStart);
    }

    @Override
    public void initPlayer(View view) {
        player.initPlayer(view);
    }

    @Override
    public void initCertificatePlayer(View view, InputStream... inputStream) {
        player.initPlayer(view);
    }

    @Override
    public boolean isInitialized() {
        return player.isInitialized();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public void playLocalVideo(String playURL) {
        player.playLocalPlayer(playURL, true);
    }

    @Override
    public void playStart() {
        player.playStart();
    }

    @Override
    public void playPause() {
        player.playPause();
    }

    @Override
    public void playStop() {
        player.playStop();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        player.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    /**
     * Screen pause and resume are not passed on to the wrapped player.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void releasePlayer() {
        player.releasePlayer();
    }

    @Override
    public void resetPlayState() {
        player.resetPlayState();
    }

    @Override
    public void setHardWare() {
    }

    @Override
    public void setSoftWare() {
    }

    @Override
    public void setPlayLayout(ViewGroup playLayout) {
    }

    @Override
    public void setRepeatModeOne() {
    }
}
