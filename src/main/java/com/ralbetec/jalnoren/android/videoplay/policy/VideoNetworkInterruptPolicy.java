/*
 * Adapts the video core's interrupt policy to the play screen's network listener: every interrupt
 * is forwarded as one network event.
 */
package com.ralbetec.jalnoren.android.videoplay.policy;

import com.ralbetec.jalnoren.android.videocore.interfaces.IInterruptPolicy;
import com.ralbetec.jalnoren.android.videoplay.listener.NetworkEventListener;

/**
 * Interrupts play when the connection changes: the screen checks the network (event 3).
 */
public class VideoNetworkInterruptPolicy implements IInterruptPolicy {

    private final NetworkEventListener listener;

    public VideoNetworkInterruptPolicy(NetworkEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInterrupt() {
        // Always event 3, whatever caused the interrupt; the listener decides what to do with it.
        listener.onNetworkEvent(3);
    }
}
