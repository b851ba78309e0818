/*
 * The same event set as the core's on-methods, received by the callback given to
 * IVideoCoreControl.init.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

import com.ralbetec.jalnoren.android.videocore.exception.VideoException;

/**
 * Playback events of the core, for the screen.
 */
public interface IVideoPlayCallback {
    void onPlayFailed(int callBackIndex, VideoException exception);

    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    void onLoadingChanged(boolean isLoading);

    void onRenderedFirstFrame();

    void onTracksChanged();

    /**
     * The one event that returns a value to its caller.
     */
    int onBufferingUpdate(int position);

    void onSpeedMonitor(double speed);
}
