package com.ralbetec.android.business1.playmodepolicy.bean.audio;

import java.io.Serializable;

/**
 * The audio address of a video when it is played as audio.
 */
public class OwnAudioUrlRetryBean implements Serializable {
}
