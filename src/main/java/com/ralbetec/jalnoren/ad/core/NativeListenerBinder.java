/*
 * Pairs a strategy-layer event listener with an inner listener in one static map shared by all
 * callers. The map has weak keys and synchronized access, so an entry goes away once nothing else
 * holds the inner listener. bind and setAdEventListener behave the same way.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the event listener the strategy layer set on an inner listener (one a helper wraps
 * around a provider's listener), for as long as that inner listener lives.
 */
public final class NativeListenerBinder {
    /**
     * Weak keys let an inner listener that nothing else holds be collected together with its
     * entry. The synchronized wrapper guards calls coming from several threads.
     */
    private static final Map<IAdListener.BaseListener, BaseAdEventListener> sBound =
            Collections.synchronizedMap(new WeakHashMap<>());

    private NativeListenerBinder() {
    }

    public static void bind(IAdListener.BaseListener listener, BaseAdEventListener adEventListener) {
        if (listener == null) {
            return;
        }
        // A null event listener unbinds: it removes any earlier entry instead of storing null.
        if (adEventListener == null) {
            sBound.remove(listener);
        } else {
            sBound.put(listener, adEventListener);
        }
    }

    public static void setAdEventListener(IAdListener.BaseListener listener, BaseAdEventListener adEventListener) {
        bind(listener, adEventListener);
    }
}
