/*
 * Holds a StatConst.ShowFailReason value as a LogUtil.LogRunnable; the reason is fixed in a final
 * field at construction.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class ShowFailReasonRunnable implements LogUtil.LogRunnable {
    public final StatConst.ShowFailReason reason;

    public ShowFailReasonRunnable(StatConst.ShowFailReason reason) {
        this.reason = reason;
    }
}
