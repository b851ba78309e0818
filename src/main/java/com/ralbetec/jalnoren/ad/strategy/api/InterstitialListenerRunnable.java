/*
 * Bundles a BInterstitial with a BInterstitialListener as a LogUtil.LogRunnable; unlike
 * InterstitialEventRunnable, the listener here is the BInterstitialListener type.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class InterstitialListenerRunnable implements LogUtil.LogRunnable {
    public final BInterstitial interstitial;
    public final BInterstitialListener listener;

    public InterstitialListenerRunnable(BInterstitial interstitial, BInterstitialListener listener) {
        this.interstitial = interstitial;
        this.listener = listener;
    }
}
