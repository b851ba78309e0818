/*
 * Single callback with no arguments; IVideoCoreControl extends it.
 */
package com.ralbetec.jalnoren.android.videocore.interfaces;

/**
 * Told when the network connection changes; listeners query the new state themselves.
 */
public interface IConnectStateListener {
    void onConnectStateChanged();
}
