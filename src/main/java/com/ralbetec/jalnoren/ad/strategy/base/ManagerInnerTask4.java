package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

/**
 * Wraps one BaseMediationManager$4 instance for a deferred log line.
 */
public final class ManagerInnerTask4 implements LogRunnable {
    public final BaseMediationManager$4 task;
    public ManagerInnerTask4(BaseMediationManager$4 task) {
        this.task = task;
    }
}
