/*
 * Pairs a BInterstitial with an InterstitialAdEventListener from the interstitial type package as
 * a LogUtil.LogRunnable; both public final fields are assigned once, exactly as passed, with no
 * null checks.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.type.interstitial.InterstitialAdEventListener;

public final class InterstitialEventRunnable implements LogUtil.LogRunnable {
    public final BInterstitial interstitial;
    public final InterstitialAdEventListener listener;

    public InterstitialEventRunnable(BInterstitial interstitial, InterstitialAdEventListener listener) {
        this.interstitial = interstitial;
        this.listener = listener;
    }
}
