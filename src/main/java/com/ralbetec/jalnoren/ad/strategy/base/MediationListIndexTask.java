/*
 * Bundles a BaseMediationManager, two raw lists and an index for a LogRunnable; the list
 * references are kept as given, so later changes the caller makes show through.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

import java.util.List;

public final class MediationListIndexTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final List list;
    public final int index;
    public final List otherList;
    public MediationListIndexTask(BaseMediationManager manager, List list, int index, List otherList) {
        this.manager = manager;
        this.list = list;
        this.index = index;
        this.otherList = otherList;
    }
}
