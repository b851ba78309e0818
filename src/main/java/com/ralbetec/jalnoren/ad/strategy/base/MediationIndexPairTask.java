/*
 * Holds a BaseMediationManager and two integer indexes for a LogRunnable. The indexes are stored
 * as passed, with no range check, so nothing here guarantees they fit any list.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class MediationIndexPairTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final int firstIndex;
    public final int secondIndex;
    public MediationIndexPairTask(BaseMediationManager manager, int firstIndex, int secondIndex) {
        this.manager = manager;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }
}
