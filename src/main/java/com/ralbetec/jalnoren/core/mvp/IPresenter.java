/*
 * Contract for presenters, which attachView and detachView connect to and disconnect from their
 * view. Because the base screens register the presenter with getLifecycle().addObserver, the
 * lifecycle library calls each annotated method when its event occurs.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public interface IPresenter<V extends IView> extends LifecycleObserver {

    /**
     * Presenter与View训进行绑定,在View的onCreate方法中
     *
     * @param view view
     */
    void attachView(V view);

    /**
     * Presenter与View的绑定断开,在View的onDestroy方法中
     */
    void detachView();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    /**
     * Receives every lifecycle event, in addition to the specific method for that event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);
}
