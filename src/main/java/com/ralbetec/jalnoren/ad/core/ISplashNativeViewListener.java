/*
 * Adds the two splash endings, skip and time-over, to the common native view events.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * Events of a native splash view: those of every native view, plus skip and time-over.
 */
public interface ISplashNativeViewListener extends IBaseNativeViewListener {
    void onSkip();

    void onTimeOver();
}
