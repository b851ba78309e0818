/*
 * Holds a single int code as a LogUtil.LogRunnable; the value never changes after construction.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class CodeRunnable implements LogUtil.LogRunnable {
    public final int value;

    public CodeRunnable(int value) {
        this.value = value;
    }
}
