/*
 * Captures a BaseMediationManager together with a boolean as public final fields of a LogRunnable;
 * both are stored exactly as passed, without checks.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class MediationFlagTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final boolean flag;
    public MediationFlagTask(BaseMediationManager manager, boolean flag) {
        this.manager = manager;
        this.flag = flag;
    }
}
