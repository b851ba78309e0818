/*
 * Holds the unit lists before and after deduplication, which removeDuplicateWithOrder hands to
 * LogUtil when duplicates are dropped.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.List;

public final class UnitListDiffLog implements LogUtil.LogRunnable {
    public final List originList;
    public final List newList;

    public UnitListDiffLog(List originList, List newList) {
        this.originList = originList;
        this.newList = newList;
    }
}
