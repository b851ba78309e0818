/*
 * Two calls, start and then releaseLogic; a core receives it through setLogicControl.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

/**
 * The play logic (timed checks) that runs while the stream plays.
 */
public interface ILogicControl {
    void start();

    void releaseLogic();
}
