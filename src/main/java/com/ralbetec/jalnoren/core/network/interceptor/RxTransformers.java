/*
 * Moves an Observable chain's work onto the io scheduler and its results onto the Android main
 * thread, as one reusable step for request chains.
 */
package com.ralbetec.jalnoren.core.network.interceptor;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switches for request chains.
 */
public final class RxTransformers {

    private RxTransformers() {
    }

    /** The work runs on the io threads, its results arrive on the main thread. */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        // subscribeOn fixes the thread the upstream starts on wherever it stands; observeOn only
        // affects operators placed after it, so the caller's later steps run on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
