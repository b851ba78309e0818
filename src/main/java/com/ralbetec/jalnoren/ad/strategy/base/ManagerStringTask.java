/*
 * Pairs a BaseAdManager with a string name as public final fields of a LogRunnable; neither value
 * is checked for null.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class ManagerStringTask implements LogRunnable {
    public final BaseAdManager manager;
    public final String name;
    public ManagerStringTask(BaseAdManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }
}
