/*
 * Combines a player, a mode switch and a connection listener in one type, so a core can stand in
 * for its current play control. It is wired up through init, setLogicControl and setNetControl.
 * Its on-methods have the same signatures as IVideoPlayCallback, so player events can pass through
 * the core on to the screen.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

import com.ralbetec.jalnoren.android.videocore.exception.VideoException;

/**
 * A player core: its play controls in video and audio mode, its net and logic controls, and the
 * callbacks it passes on to the screen.
 */
public interface IVideoCoreControl extends IPlayControl, IModeControl, IConnectStateListener {
    void setLogicControl(ILogicControl logicControl);

    void setNetControl(INetControl netControl);

    void init(IModeControl modeControl, IVideoPlayCallback videoPlayCallback);

    void interrupt(IInterruptPolicy interruptPolicy);

    void playPrepare(String url, int callBackIndex);

    /**
     * Overload that also takes a second, 720 address next to the main one.
     */
    void playPrepare(String url, String url720, int callBackIndex);

    void playPrepareSDK(String sdkParam, String valueKey);

    void onChangePlayer();

    void onLoadingChanged(boolean isLoading);

    void onSpeedMonitor(double speed);

    void onPlayFailed(int callBackIndex, VideoException exception);

    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    void onTracksChanged();

    /**
     * Returns an int to its caller; ExoPlayControl hands the result back to its wrapped player.
     */
    int onBufferingUpdate(int position);

    void onRenderedFirstFrame();

    void onDestroy();
}
