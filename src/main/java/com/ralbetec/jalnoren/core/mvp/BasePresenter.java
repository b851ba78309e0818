/*
 * Holds its view only weakly, so a presenter that outlives its screen does not keep the screen in
 * memory. For the same reason getView can return null once the view is collected. Every lifecycle
 * callback except onDestroy is an empty hook for subclasses.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to its view from attachView until detachView or the view's ON_DESTROY.
 */
public abstract class BasePresenter<V extends IView> implements IPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        // A second attachView replaces the earlier view.
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        // The null check lets detachView run twice, as when a caller detaches before onDestroy
        // does.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** The bound view, or null once detached. */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        detachView();
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
    }
}
