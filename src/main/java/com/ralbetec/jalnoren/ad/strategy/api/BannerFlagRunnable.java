/*
 * Pairs a BBanner with a boolean flag as a LogUtil.LogRunnable; both public fields are final and
 * set once.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class BannerFlagRunnable implements LogUtil.LogRunnable {
    public final BBanner banner;
    public final boolean flag;

    public BannerFlagRunnable(BBanner banner, boolean flag) {
        this.banner = banner;
        this.flag = flag;
    }
}
