/*
 * Keeps one BaseMediationManager reference, fixed at construction, as a LogRunnable carrying no
 * other data.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class MediationManagerTask implements LogRunnable {
    public final BaseMediationManager manager;
    public MediationManagerTask(BaseMediationManager manager) {
        this.manager = manager;
    }
}
