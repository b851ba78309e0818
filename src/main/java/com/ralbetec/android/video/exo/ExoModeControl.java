/*
 * When the mode switches to audio, initialises the audio player with no view, but only if that
 * player exists and is not yet initialised.
 */
package com.ralbetec.android.video.exo;

import com.ralbetec.android.video.control.BaseModeControl;

import video.player.PlayControl;

public class ExoModeControl extends BaseModeControl {
    @Override
    protected void onChange2AudioControl() {
        PlayControl audioControl = getAudioPlayControl();
        if (null != audioControl && !audioControl.isInitialized()) {
            audioControl.initPlayer(null);
        }
    }
}
