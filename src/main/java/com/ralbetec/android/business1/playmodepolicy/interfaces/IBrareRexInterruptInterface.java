/*
 * Extends the single interrupt callback with two boolean state queries a policy may check.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

/**
 * A player a play policy can interrupt, which also tells whether it is playing and whether it has started.
 */
public interface IBrareRexInterruptInterface extends IBasePolicyInterrupt {

    boolean isVideoMediaPlaying();

    boolean isVideoStarted();
}
