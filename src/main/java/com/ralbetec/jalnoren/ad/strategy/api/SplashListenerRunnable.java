/*
 * Pairs a BSplash with its BSplashListener as a LogUtil.LogRunnable; both references are kept
 * exactly as passed and cannot be reassigned.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class SplashListenerRunnable implements LogUtil.LogRunnable {
    public final BSplash splash;
    public final BSplashListener listener;

    public SplashListenerRunnable(BSplash splash, BSplashListener listener) {
        this.splash = splash;
        this.listener = listener;
    }
}
