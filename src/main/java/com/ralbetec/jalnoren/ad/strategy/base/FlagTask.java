/*
 * Wraps a single boolean, fixed at construction, as a LogRunnable value holder.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class FlagTask implements LogRunnable {
    public final boolean flag;
    public FlagTask(boolean flag) {
        this.flag = flag;
    }
}
