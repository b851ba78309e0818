/*
 * Wraps one BFloatingBanner as a LogUtil.LogRunnable, holding the reference in a final public
 * field.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class FloatingBannerRunnable implements LogUtil.LogRunnable {
    public final BFloatingBanner banner;

    public FloatingBannerRunnable(BFloatingBanner banner) {
        this.banner = banner;
    }
}
