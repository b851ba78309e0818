/*
 * Carries a BNative ad and its BNativeListener as a LogUtil.LogRunnable; the constructor stores
 * both references directly, with no null checks.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class NativeListenerRunnable implements LogUtil.LogRunnable {
    public final BNative nativeAd;
    public final BNativeListener listener;

    public NativeListenerRunnable(BNative nativeAd, BNativeListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
    }
}
