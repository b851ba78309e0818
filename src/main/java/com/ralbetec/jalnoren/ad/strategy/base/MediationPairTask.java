/*
 * Pairs a BaseMediationManager with an untyped android.util.Pair for a LogRunnable; the Pair's
 * element types are unchecked, so readers must cast them.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import android.util.Pair;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class MediationPairTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final Pair pair;
    public MediationPairTask(BaseMediationManager manager, Pair pair) {
        this.manager = manager;
        this.pair = pair;
    }
}
