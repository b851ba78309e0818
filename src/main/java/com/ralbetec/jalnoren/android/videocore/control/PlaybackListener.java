/*
 * Callbacks for errors, speed, state and track changes; VideoPlayerController gives onError either
 * a player type or an error code as its first argument.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import com.ralbetec.jalnoren.android.videocore.exception.VideoException;

/**
 * Playback events of VideoPlayerController. States: 1 idle, 2 buffering, 3 ready, 4 ended.
 */
public interface PlaybackListener {
    void onError(int type, VideoException error);

    void onSpeedChanged(double speed);

    void onPlayStateChanged(int state);

    void onTracksChanged();
}
