/*
 * Holds a BaseMediationManager and three raw lists for a LogRunnable. Each field keeps the
 * caller's list reference, not a copy, so its contents follow any later change the caller makes.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

import java.util.List;

public final class MediationListsTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final List firstList;
    public final List secondList;
    public final List thirdList;
    public MediationListsTask(BaseMediationManager manager, List firstList, List secondList,
                              List thirdList) {
        this.manager = manager;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }
}
