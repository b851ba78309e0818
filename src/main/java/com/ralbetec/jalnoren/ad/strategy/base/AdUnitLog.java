/*
 * Wraps a single ad unit as a LogUtil log entry; its one field is final and set only by the
 * constructor.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class AdUnitLog implements LogUtil.LogRunnable {
    public final AdPlacement.AdUnit unit;

    public AdUnitLog(AdPlacement.AdUnit unit) {
        this.unit = unit;
    }
}
