/*
 * Receives player callbacks about phone calls, rendering, buffering, loading, play state and
 * failures; failures carry an error code and a ServiceException.
 */
package video.player;

import app.error.ServiceException;

public interface PlayerEventListener {

    void onCallRinging();

    void onCallIdle();

    void onCallOffHook();

    void onRenderedFirstFrame();

    /**
     * Unlike the other events, this one returns an int to the caller.
     */
    int onBufferingUpdate(int errorCode);

    void onTracksChanged(int errorCode);

    void onLoadingChanged(boolean isLoading);

    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    void onPlaySuccess();

    void onPlaySuppressed(boolean isPlaying);

    void onPlayFailed(int errorCode, ServiceException exception);

    void slowSpeedDetection(boolean isOpen);

    void onADShowed(int errorCode, boolean state);
}
