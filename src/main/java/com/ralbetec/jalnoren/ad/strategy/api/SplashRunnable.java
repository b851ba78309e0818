/*
 * Wraps one BSplash as a LogUtil.LogRunnable; the final field is set only by the constructor.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class SplashRunnable implements LogUtil.LogRunnable {
    public final BSplash splash;

    public SplashRunnable(BSplash splash) {
        this.splash = splash;
    }
}
