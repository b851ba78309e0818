/*
 * Builds both play controls as ExoPlayControl wrappers whose listeners report to this core. Each
 * new address is prepared on whichever of the two controls is current.
 */
package com.ralbetec.jalnoren.android.videocore.exo;

import android.content.Context;

import com.ralbetec.android.video.exo.ExoAudioPlayControl;
import com.ralbetec.android.video.exo.ExoVideoPlayer;
import com.ralbetec.jalnoren.android.videocore.control.BaseVideoCoreControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IPlayControl;

/**
 * The older ExoPlayer core: the app's ExoPlayer video and audio players under the older core
 * control. A prepared address starts playing at once.
 */
public class ExoVideoCoreControl extends BaseVideoCoreControl {

    public ExoVideoCoreControl(Context context) {
        super(context);
    }

    @Override
    protected IPlayControl initVideoPlayControl(Context context) {
        // The video and audio players each get their own forwarding listener, but both report to
        // this same core.
        return new ExoPlayControl(new ExoVideoPlayer(context, ExoPlayControl.forwardTo(this)));
    }

    @Override
    protected IPlayControl initAudioPlayControl(Context context) {
        return new ExoPlayControl(new ExoAudioPlayControl(context, ExoPlayControl.forwardTo(this)));
    }

    /**
     * Only url is used; url720, sdkParam and callBackIndex are ignored. The cast holds as long as
     * the current control is one of the two built above.
     */
    @Override
    protected void playPrepareInternal(String url, String url720, String sdkParam, int callBackIndex) {
        ((ExoPlayControl) getCurrentPlayControl()).prepare(url, true);
    }
}
