/*
 * Holds one BaseAdManager reference, fixed at construction, as a LogRunnable with no behaviour of
 * its own.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class ManagerTask implements LogRunnable {
    public final BaseAdManager manager;
    public ManagerTask(BaseAdManager manager) {
        this.manager = manager;
    }
}
