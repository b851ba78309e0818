package com.ralbetec.android.video.exo;

import com.ralbetec.android.video.control.BaseModeControl;

import video.player.PlayControl;

public class ExoModeControl extends BaseModeControl {
    @Override
    protected void onChange2AudioControl() {
        // The audio player is built once, with no view, the first time audio mode is entered.
        PlayControl control2 = getAudioPlayControl();
        if (null != control2 && !control2.isInitialized()) {
            control2.initPlayer(null);
        }
    }
}
