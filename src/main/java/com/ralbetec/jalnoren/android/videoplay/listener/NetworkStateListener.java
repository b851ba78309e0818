/*
 * Only wires the view into BaseDalroLia through a PlayCheckInterrupt, so any interrupt type the
 * base reports reaches the view's onPlayCheck unchanged.
 */
package com.ralbetec.jalnoren.android.videoplay.listener;

import com.ralbetec.jalnoren.android.videoplay.mvp.VideoContract;

import dalrolia.BaseDalroLia;

/**
 * The network check of the older play screen: when the connection changes during play, the
 * screen runs its network play check (3).
 */
public class NetworkStateListener extends BaseDalroLia {

    public NetworkStateListener(VideoContract.VideoPlayView view) {
        super(new PlayCheckInterrupt(view));
    }
}
