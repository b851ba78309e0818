package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

/**
 * Wraps one of BaseMediationManager's posted runnables (the placement-fail save task) for a deferred log line.
 */
public final class ManagerInnerTask4 implements LogRunnable {
    public final Runnable task;
    public ManagerInnerTask4(Runnable task) {
        this.task = task;
    }
}
