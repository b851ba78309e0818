/*
 * An immutable LogUtil.LogRunnable that holds the mediation manager concerned, stored without
 * checks.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * Log entry naming an earlier load's mediation manager that is told to drop its result.
 */
public final class MediationManagerRunnable implements LogUtil.LogRunnable {
    public final BaseMediationManager manager;

    public MediationManagerRunnable(BaseMediationManager manager) {
        this.manager = manager;
    }
}
