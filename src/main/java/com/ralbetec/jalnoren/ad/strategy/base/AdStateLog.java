/*
 * Wraps one ad object as a LogUtil log entry describing its state.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class AdStateLog implements LogUtil.LogRunnable {
    public final BBaseAd ad;

    public AdStateLog(BBaseAd ad) {
        this.ad = ad;
    }
}
