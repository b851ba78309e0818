/*
 * Two callbacks: one when a load begins, and one with an int event code.
 */
package com.ralbetec.jalnoren.android.videoplay.listener;

/**
 * A play screen told of network events during play (3: the connection changed), and of a new load.
 */
public interface NetworkEventListener {
    void onLoadStart();

    void onNetworkEvent(int event);
}
