/*
 * Wraps one BBanner as a LogUtil.LogRunnable; the final field is fixed at construction.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class BannerRunnable implements LogUtil.LogRunnable {
    public final BBanner banner;

    public BannerRunnable(BBanner banner) {
        this.banner = banner;
    }
}
