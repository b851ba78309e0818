/*
 * The single enum constant gives one shared LogUtil.LogRunnable instance that holds no state.
 */
package com.ralbetec.jalnoren.ad.own;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * The log line of the house-ad code that carries no data of its own; it names the place that
 * logged it.
 */
public enum OwnLogRunnable implements LogUtil.LogRunnable {
    INSTANCE
}
