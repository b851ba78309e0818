/*
 * Holds a video and an audio play control and tracks which one is current, switching between them
 * on request while subclasses hook into each switch. Until initModeControl runs, all three control
 * fields are null.
 */
package com.ralbetec.android.video.control;

import video.player.PlayControl;
import video.player.PlayModeController;

public abstract class BaseModeControl implements PlayModeController {
    private static final String TAG = "BaseModeControl";
    // 1 = video mode, 2 = audio mode
    private int mPlayMode = 1;
    private PlayControl mVideoControl;
    private PlayControl mAudioControl;
    private PlayControl mPlayControl;

    @Override
    public void initModeControl(PlayControl videoControl, PlayControl audioControl) {
        mVideoControl = videoControl;
        mAudioControl = audioControl;
        mPlayControl = mVideoControl;
    }

    @Override
    public final void change2AudioMode() {
        if (mAudioControl != null) {
            mPlayMode = 2;
            onChange2AudioControl();
            mPlayControl = mAudioControl;
        }
    }

    @Override
    public final void change2VideoMode() {
        if (mVideoControl != null) {
            mPlayMode = 1;
            onChange2VideoControl();
            mPlayControl = mVideoControl;
        }
    }

    protected void onChange2AudioControl() {

    }

    protected void onChange2VideoControl() {

    }

    @Override
    public PlayControl getAudioPlayControl() {
        return mAudioControl;
    }

    @Override
    public PlayControl getCurrentPlayControl() {
        return mPlayControl;
    }

    @Override
    public int getPlayMode() {
        return mPlayMode;
    }

    @Override
    public PlayControl getVideoPlayControl() {
        return mVideoControl;
    }

    @Override
    public boolean isAudioMode() {
        return mPlayMode == 2;
    }

    @Override
    public boolean isVideoMode() {
        return mPlayMode == 1;
    }
}
