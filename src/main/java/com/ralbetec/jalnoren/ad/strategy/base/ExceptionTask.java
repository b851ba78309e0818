/*
 * Carries one exception as a public final field of a LogRunnable, fixed at construction.
 */
package com.ralbetec.jalnoren.ad.strategy.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil.LogRunnable;

public final class ExceptionTask implements LogRunnable {
    public final Exception exception;
    public ExceptionTask(Exception exception) {
        this.exception = exception;
    }
}
