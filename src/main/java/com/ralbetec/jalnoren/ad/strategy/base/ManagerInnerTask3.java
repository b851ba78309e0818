package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

/**
 * Wraps one BaseMediationManager$3 instance for a deferred log line.
 */
public final class ManagerInnerTask3 implements LogRunnable {
    public final BaseMediationManager$3 task;
    public ManagerInnerTask3(BaseMediationManager$3 task) {
        this.task = task;
    }
}
