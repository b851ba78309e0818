/*
 * An immutable LogUtil.LogRunnable that holds the load manager concerned, stored without checks.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Log entry for a load manager whose current mediation manager has not finished loading.
 */
public final class IsLoadingRunnable implements LogUtil.LogRunnable {
    public final BaseAdManager manager;

    public IsLoadingRunnable(BaseAdManager manager) {
        this.manager = manager;
    }
}
