/*
 * Builds one ExoVideoCoreControl and a VideoPlayerManager around it, then passes each play, pause,
 * seek and query call straight to the manager. Events come back through the inner EventForwarder,
 * which maps call states to PlayerStatusListener and track, state and failure events to
 * PlaybackListener, dropping them when no listener is set. The playerType field holds the type
 * last accepted by setPlayerType and decides getPlayer and isExoPlayerMode.
 */
package com.ralbetec.jalnoren.android.videocore.control.player;

import android.content.Context;
import android.view.View;

import com.ralbetec.android.video.exo.ExoModeControl;
import com.ralbetec.android.video.exo.ExoVideoCoreControl;
import com.ralbetec.jalnoren.android.videocore.control.NetConnectListener;
import com.ralbetec.jalnoren.android.videocore.control.PlaybackListener;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videoplay.listener.PlayerStatusListener;

import java.io.InputStream;

import app.error.ServiceException;
import video.control.VideoPlayerManager;
import video.player.ConnectStateListener;
import video.player.PlayTask;
import video.player.PlayerEventListener;

/**
 * The older play screen's player: hands every call on to the app's VideoPlayerManager with the
 * ExoPlayer core (player type 1), and turns the manager's events into PlaybackListener calls.
 * Other player types are used only when the manager holds a core of that type.
 */
public class VideoPlayerController {

    private final VideoPlayerManager manager;
    private final ExoVideoCoreControl exoCore;
    private PlaybackListener playbackListener;
    private PlayerStatusListener playerStatusListener;
    private View playerView;
    private int playerType;

    public VideoPlayerController(Context context, int playerType) {
        exoCore = new ExoVideoCoreControl(context);
        manager = VideoPlayerManager.create(context, exoCore, new ExoModeControl(), new EventForwarder());
        // The constructor's type can be refused; the field then keeps its default 0, so
        // isExoPlayerMode is false and getPlayer returns null.
        setPlayerType(playerType);
    }

    /**
     * Selects the player core; false when the manager holds none of that type.
     */
    public boolean setPlayerType(int type) {
        // Accepts when the manager switches or already uses the type, so asking for the current
        // type succeeds through the second test even when switchPlayer returns false.
        if (manager.switchPlayer(type) || manager.getPlayerType() == type) {
            playerType = type;
            return true;
        }
        return false;
    }

    /**
     * The core of the current player type.
     */
    public Object getPlayer() {
        // Only the ExoPlayer core is exposed; every other type gives null.
        return playerType == 1 ? exoCore : null;
    }

    public boolean isExoPlayerMode() {
        return playerType == 1;
    }

    public boolean isPlayerViewAttached() {
        // Needs both a stored view and a manager that reports its player initialized.
        return playerView != null && manager.isInitialized();
    }

    /**
     * Binds the player to its view. Certificates are not read: the core verifies with the system's.
     */
    public void attachPlayerView(View view, InputStream... certificates) {
        // The view is stored before initPlayer, so isPlayerViewAttached turns true once the
        // manager reports initialization.
        playerView = view;
        manager.initPlayer(view);
    }

    public void setOnNetConnectStateChangeListener(final NetConnectListener listener) {
        manager.setOnConnectStateChangedListener(new ConnectStateListener() {
            @Override
            public void onConnectStateChanged() {
                // The listener is wrapped without a null check, so a null listener throws
                // NullPointerException on the first connection change.
                listener.onNetConnectStateChanged();
            }
        });
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    public void setPlayerStatusListener(PlayerStatusListener listener) {
        playerStatusListener = listener;
    }

    /**
     * Adds checks that the manager's play logic runs while the stream plays.
     */
    public void addPlayerEventListeners(PlayTask task) {
        manager.addPlayListener(task);
    }

    public void play(String url) {
        // Uses callback index 0 for every address.
        manager.playPrepare(url, 0);
    }

    /**
     * Plays through a player SDK by its media key; needs a core of that type.
     */
    public void playByKey(String key, String definition, int type) {
        if (setPlayerType(type)) {
            // Key and definition become one string; for example key abc and definition hd give
            // abc?definition=hd.
            manager.playPrepare(key + "?definition=" + definition, 0);
        } else if (playbackListener != null) {
            // With no core of that type nothing is prepared, and onError gets the type as its
            // first argument and in the exception; with no listener the failure is dropped
            // silently.
            playbackListener.onError(type, new VideoException(type, "no player of type " + type));
        }
    }

    public void start() {
        manager.playStart();
    }

    public void pause() {
        manager.playPause();
    }

    public void stop() {
        manager.playStop();
    }

    public void release() {
        manager.release();
    }

    public void seekTo(long position) {
        manager.seekTo(position);
    }

    public boolean isPlaying() {
        return manager.isPlaying();
    }

    public boolean isPrepared() {
        return manager.isPrepared();
    }

    public int getPlaybackState() {
        return manager.getPlaybackState();
    }

    public long getCurrentPosition() {
        return manager.getCurrentPosition();
    }

    public long getDuration() {
        return manager.getDuration();
    }

    public boolean isVideoMode() {
        return manager.isVideoMode();
    }

    public void enterAudioMode() {
        // Calls the Exo core directly instead of the manager, so it acts on that core whatever
        // type is current, while leaving audio mode goes through the manager.
        exoCore.change2AudioMode();
    }

    public void exitAudioMode() {
        manager.change2VideoMode();
    }

    private class EventForwarder implements PlayerEventListener {
        @Override
        public void onCallRinging() {
            if (playerStatusListener != null) {
                // Passes this controller as the source of the event.
                playerStatusListener.onCallStarted(VideoPlayerController.this);
            }
        }

        @Override
        public void onCallIdle() {
            if (playerStatusListener != null) {
                playerStatusListener.onCallEnded(VideoPlayerController.this);
            }
        }

        @Override
        public void onCallOffHook() {
            // An answered call is handled like a ringing one, so the listener hears onCallStarted
            // for both.
            onCallRinging();
        }

        @Override
        public void onRenderedFirstFrame() {
        }

        @Override
        public int onBufferingUpdate(int errorCode) {
            return 0;
        }

        @Override
        public void onTracksChanged(int errorCode) {
            if (playbackListener != null) {
                playbackListener.onTracksChanged();
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackListener != null) {
                // Only the playback state is passed on; playWhenReady is dropped.
                playbackListener.onPlayStateChanged(playbackState);
            }
        }

        @Override
        public void onPlaySuccess() {
        }

        @Override
        public void onPlaySuppressed(boolean isPlaying) {
        }

        @Override
        public void onPlayFailed(int errorCode, ServiceException exception) {
            if (playbackListener != null) {
                // With no exception the raw code goes into VideoException, otherwise the
                // exception's own code does; for example a null exception with code 7 gives code
                // 7.
                playbackListener.onError(errorCode, new VideoException(exception == null ? errorCode : exception.getErrorCode(), exception));
            }
        }

        @Override
        public void slowSpeedDetection(boolean isOpen) {
        }

        @Override
        public void onADShowed(int errorCode, boolean state) {
        }
    }
}
