/*
 * Wraps only a SplashAdEventListener, with no splash object, as a LogUtil.LogRunnable; the
 * listener is stored once in a public final field.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.type.splash.SplashAdEventListener;

public final class SplashEventRunnable implements LogUtil.LogRunnable {
    public final SplashAdEventListener listener;

    public SplashEventRunnable(SplashAdEventListener listener) {
        this.listener = listener;
    }
}
