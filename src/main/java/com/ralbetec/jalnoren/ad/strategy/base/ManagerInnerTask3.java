package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

/**
 * Wraps one of BaseMediationManager's posted runnables (the after-show limit task) for a deferred log line.
 */
public final class ManagerInnerTask3 implements LogRunnable {
    public final Runnable task;
    public ManagerInnerTask3(Runnable task) {
        this.task = task;
    }
}
