/*
 * Pairs a BNative ad with a boolean flag as a LogUtil.LogRunnable; neither final field changes
 * after construction.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class NativeFlagRunnable implements LogUtil.LogRunnable {
    public final BNative nativeAd;
    public final boolean flag;

    public NativeFlagRunnable(BNative nativeAd, boolean flag) {
        this.nativeAd = nativeAd;
        this.flag = flag;
    }
}
