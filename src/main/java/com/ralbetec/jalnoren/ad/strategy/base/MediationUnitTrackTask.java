/*
 * Holds a BaseMediationManager, an AdPlacement.AdUnit and an AdTrackInfo as public final fields of
 * a LogRunnable. The references are fixed at construction, but the objects they point to are not
 * copied, so their state may change afterwards.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class MediationUnitTrackTask implements LogRunnable {
    public final BaseMediationManager manager;
    public final AdPlacement.AdUnit unit;
    public final AdTrackInfo trackInfo;
    public MediationUnitTrackTask(BaseMediationManager manager, AdPlacement.AdUnit unit,
                                  AdTrackInfo trackInfo) {
        this.manager = manager;
        this.unit = unit;
        this.trackInfo = trackInfo;
    }
}
