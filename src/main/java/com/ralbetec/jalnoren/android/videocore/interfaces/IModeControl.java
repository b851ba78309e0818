/*
 * Holds a video and an audio play control, both set by initModeControl, and tracks which one is
 * current. getPlayMode, isAudioMode and isVideoMode all read that same choice.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

/**
 * Switches the current play control between video mode (1) and audio mode (2).
 */
public interface IModeControl {
    void initModeControl(IPlayControl videoPlayControl, IPlayControl audioPlayControl);

    void change2AudioMode();

    void change2VideoMode();

    IPlayControl getVideoPlayControl();

    IPlayControl getAudioPlayControl();

    IPlayControl getCurrentPlayControl();

    boolean isAudioMode();

    boolean isVideoMode();

    int getPlayMode();
}
