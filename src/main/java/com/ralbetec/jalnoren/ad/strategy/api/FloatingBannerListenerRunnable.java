/*
 * Couples a BFloatingBanner with its BFloatingBannerListener as a LogUtil.LogRunnable; both final
 * fields keep the exact references passed in, null included.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class FloatingBannerListenerRunnable implements LogUtil.LogRunnable {
    public final BFloatingBanner banner;
    public final BFloatingBannerListener listener;

    public FloatingBannerListenerRunnable(BFloatingBanner banner, BFloatingBannerListener listener) {
        this.banner = banner;
        this.listener = listener;
    }
}
