/*
 * One callback with no arguments, so receivers look up the new state themselves.
 */
package com.ralbetec.jalnoren.android.videocore.control;

/**
 * Told when the network connection of the device changes.
 */
public interface NetConnectListener {
    void onNetConnectStateChanged();
}
