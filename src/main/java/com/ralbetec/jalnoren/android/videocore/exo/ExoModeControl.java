package com.ralbetec.jalnoren.android.videocore.exo;

import com.ralbetec.jalnoren.android.videocore.control.BaseModeControl;

/**
 * Video and audio mode of the older ExoPlayer core; switching needs nothing beyond the base.
 */
public class ExoModeControl extends BaseModeControl {
}
