/*
 * Package-private adapter used by DailyLimitListener and NetworkStateListener; it keeps only the
 * view and passes the type through unchanged.
 */
package com.ralbetec.jalnoren.android.videoplay.listener;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBasePolicyInterrupt;
import com.ralbetec.jalnoren.android.videoplay.mvp.VideoContract;

/**
 * Hands a play policy's interrupt on to the older play screen as its play check of that type.
 */
class PlayCheckInterrupt implements IBasePolicyInterrupt {

    private final VideoContract.VideoPlayView view;

    PlayCheckInterrupt(VideoContract.VideoPlayView view) {
        this.view = view;
    }

    @Override
    public void policyInterrupt(int type) {
        // No null check here, so the view given at construction must be non-null.
        view.onPlayCheck(type);
    }
}
