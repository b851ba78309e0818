/*
 * Wraps one BNative ad as a LogUtil.LogRunnable, fixed in a public final field at construction.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class NativeRunnable implements LogUtil.LogRunnable {
    public final BNative nativeAd;

    public NativeRunnable(BNative nativeAd) {
        this.nativeAd = nativeAd;
    }
}
