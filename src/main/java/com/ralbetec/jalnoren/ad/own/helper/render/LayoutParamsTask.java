/*
 * Immutable LogUtil.LogRunnable holding one ViewGroup.LayoutParams instance, exposed as a public
 * final field assigned once in the constructor.
 */
package com.ralbetec.jalnoren.ad.own.helper.render;

import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class LayoutParamsTask implements LogUtil.LogRunnable {
    public final ViewGroup.LayoutParams layoutParams;

    public LayoutParamsTask(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
}
