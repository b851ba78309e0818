/*
 * Common surface of one player: set-up with a view, optionally with certificate streams, transport
 * controls, position and duration as longs, screen lifecycle hooks, release, and decoder, layout
 * and repeat settings.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;

/**
 * One player (video or audio) that the core control switches between.
 */
public interface IPlayControl {
    void initPlayer(View view);

    /**
     * Varargs, so a call may pass any number of streams, including none.
     */
    void initCertificatePlayer(View view, InputStream... inputStream);

    boolean isInitialized();

    int getPlaybackState();

    void playLocalVideo(String playURL);

    void playStart();

    void playPause();

    void playStop();

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void onPause();

    void onResume();

    void releasePlayer();

    void resetPlayState();

    void setHardWare();

    void setSoftWare();

    void setPlayLayout(ViewGroup playLayout);

    void setRepeatModeOne();
}
