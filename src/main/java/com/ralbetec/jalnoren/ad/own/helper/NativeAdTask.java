/*
 * Immutable LogUtil.LogRunnable bundle of a Runnable helper, native ad parameters and an untyped
 * List, each held in a public final field assigned once by the constructor.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.List;

/**
 * 日志任务：携带原生广告参数及对应列表
 */
public final class NativeAdTask implements LogUtil.LogRunnable {

    public final Runnable helper;
    public final AdParam.Native nativeParam;
    public final List views;

    public NativeAdTask(Runnable ownNativeHelper, AdParam.Native nativeParam, List container) {
        this.helper = ownNativeHelper;
        this.nativeParam = nativeParam;
        this.views = container;
    }
}
