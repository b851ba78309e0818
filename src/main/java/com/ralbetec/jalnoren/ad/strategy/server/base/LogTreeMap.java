/*
 * Wraps the decoded, key-sorted ClientHeaderInfo map so it can be logged through LogUtil.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.TreeMap;

public final class LogTreeMap implements LogUtil.LogRunnable {
    public final TreeMap map;

    public LogTreeMap(TreeMap map) {
        this.map = map;
    }
}
