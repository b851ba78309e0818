/*
 * An immutable bundle of one loadAd call: context, placement, typed param, listener and preload
 * flag. Every field is final and set once in the constructor, so the same object can be passed to
 * each waterfall stage without changing. The type argument fixes the param's AdParam.Base subtype,
 * so getParam returns it without a cast.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/**
 * The arguments of one loadAd call, carried through the waterfall.
 */
public class LoadParams<T extends AdParam.Base> {
    private final Context context;
    private final AdPlacement adPlacement;
    private final T param;
    private final LoadListener listener;
    private final boolean preload;

    public LoadParams(Context context, AdPlacement adPlacement, T param, LoadListener listener, boolean preload) {
        this.context = context;
        this.adPlacement = adPlacement;
        this.param = param;
        this.listener = listener;
        this.preload = preload;
    }

    public Context getContext() {
        return context;
    }

    public AdPlacement getAdPlacement() {
        return adPlacement;
    }

    public T getParam() {
        return param;
    }

    public LoadListener getListener() {
        return listener;
    }

    public boolean isPreload() {
        return preload;
    }
}
