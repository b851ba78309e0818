/*
 * Carries a BBanner and its BBannerListener as one LogUtil.LogRunnable value; the constructor
 * stores both references as given, without null checks.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class BannerListenerRunnable implements LogUtil.LogRunnable {
    public final BBanner banner;
    public final BBannerListener listener;

    public BannerListenerRunnable(BBanner banner, BBannerListener listener) {
        this.banner = banner;
        this.listener = listener;
    }
}
