/*
 * One no-argument callback, given to IVideoCoreControl.interrupt.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

/**
 * A rule that interrupts playback (watch limit, network, ...).
 */
public interface IInterruptPolicy {
    void onInterrupt();
}
