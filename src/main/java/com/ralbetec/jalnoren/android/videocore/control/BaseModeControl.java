/*
 * Keeps a video and an audio play control and tracks which one is current. initModeControl must
 * run first: it stores both controls and makes video current. Each change2 call sets the mode
 * number, runs an overridable hook, then swaps the current control. If the target control is null,
 * the call does nothing.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import com.ralbetec.jalnoren.android.videocore.VideoLog;
import com.ralbetec.jalnoren.android.videocore.interfaces.IModeControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IPlayControl;

/**
 * 在视频播放控制与音频播放控制之间切换当前的PlayControl
 */

public abstract class BaseModeControl implements IModeControl {

    private static final String TAG = "BaseModeControl";
    private IPlayControl mVideoControl;
    private IPlayControl mAudioControl;
    private IPlayControl mPlayControl;
    private int mPlayMode = 1;//1:视频模式 2:音频模式

    @Override
    public void initModeControl(IPlayControl videoPlayControl, IPlayControl audioPlayControl) {
        VideoLog.log(TAG, "----initModeControl");
        this.mVideoControl = videoPlayControl;
        this.mAudioControl = audioPlayControl;
        mPlayControl = mVideoControl;
    }

    /**
     * Final, so subclasses react through the change2AudioControl hook and not by overriding the
     * switch itself.
     */
    @Override
    public final void change2AudioMode() {
        if (mAudioControl != null) {
            mPlayMode = 2;
            // The hook runs before the swap below, so during it getCurrentPlayControl still
            // returns the previous control.
            change2AudioControl();
            mPlayControl = mAudioControl;
        }

    }

    @Override
    public final void change2VideoMode() {
        if (mVideoControl != null) {
            mPlayMode = 1;
            // As in the audio switch, the hook still sees the old current control.
            change2VideoControl();
            mPlayControl = mVideoControl;
        }
    }

    @Override
    public IPlayControl getVideoPlayControl() {
        return mVideoControl;
    }

    @Override
    public IPlayControl getAudioPlayControl() {
        return mAudioControl;
    }

    @Override
    public IPlayControl getCurrentPlayControl() {
        return mPlayControl;
    }

    /**
     * Empty hooks for subclasses, called only from the two final mode switch methods.
     */
    protected void change2AudioControl() {
    }

    protected void change2VideoControl() {
    }

    @Override
    public boolean isAudioMode() {
        return mPlayMode == 2;
    }

    @Override
    public boolean isVideoMode() {
        return mPlayMode == 1;
    }

    @Override
    public int getPlayMode() {
        return mPlayMode;
    }

}
