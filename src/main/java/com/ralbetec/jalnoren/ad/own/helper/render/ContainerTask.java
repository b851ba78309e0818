/*
 * Immutable LogUtil.LogRunnable carrying one ViewGroup container in a public final field set by
 * the constructor.
 */
package com.ralbetec.jalnoren.ad.own.helper.render;

import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class ContainerTask implements LogUtil.LogRunnable {
    public final ViewGroup container;

    public ContainerTask(ViewGroup container) {
        this.container = container;
    }
}
