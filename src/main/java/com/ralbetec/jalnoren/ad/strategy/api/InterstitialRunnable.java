/*
 * Wraps one BInterstitial as a LogUtil.LogRunnable; the field is public, final and set only by the
 * constructor.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class InterstitialRunnable implements LogUtil.LogRunnable {
    public final BInterstitial interstitial;

    public InterstitialRunnable(BInterstitial interstitial) {
        this.interstitial = interstitial;
    }
}
