/*
 * A presenter contract whose annotated methods the lifecycle library calls once the page registers
 * it as an observer. BaseMvpActivity adds it and then calls attachView; ON_DESTROY is where the
 * base presenter detaches.
 */
package com.ralbetec.android.mvp.ifs;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * A presenter bound to one view; the page adds it as a lifecycle observer, so the annotated methods
 * follow the page's lifecycle.
 */
public interface IPresenter<V extends IBaseView> extends LifecycleObserver {

    /**
     * The page calls this right after adding the presenter as an observer.
     */
    void attachView(IBaseView view);

    void detachView();

    /**
     * The ON_CREATE and ON_DESTROY methods take the LifecycleOwner, which an annotated observer
     * method may receive as its single argument.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);
}
