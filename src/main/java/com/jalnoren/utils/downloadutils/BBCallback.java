/*
 * Narrows the parent callback so that subclasses implement only onFail(String); the code passed to
 * onFail(int, String) is dropped.
 */
package com.jalnoren.utils.downloadutils;

/**
 * The shared callback with its failure reported by message alone: transport errors, non-2xx
 * replies and exceptions thrown in onSuccess all reach onFail(String).
 */
public abstract class BBCallback<T> extends com.ralbetec.jalnoren.ad.strategy.server.base.BBCallback<T> {

    protected abstract void onFail(String msg);

    @Override
    protected void onFail(int code, String msg) {
        onFail(msg);
    }
}
