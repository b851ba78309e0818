/*
 * A base presenter that holds its page through a WeakReference and ties it to the page's
 * lifecycle. attachView stores the reference and getView reads it. detachView, or the ON_DESTROY
 * callback, clears it. The other lifecycle hooks are empty so subclasses override only the ones
 * they need.
 */
package com.ralbetec.android.mvp;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;

import java.lang.ref.WeakReference;

/**
 * Keeps a weak reference to its view from attachView until detachView (or the page's ON_DESTROY).
 * The subscribe overloads of the privacy library's presenter run the page's requests; ON_DESTROY
 * releases every observer, so no answer reaches a page that is gone.
 */
public abstract class BasePresenter<V extends IBaseView>
        extends com.ralbetec.android.privacy.library.mvp.BasePresenter implements IPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(IBaseView view) {
        // The reference is weak so the presenter can't keep a finished page in memory. The cast is
        // unchecked, so a view of the wrong type fails only where it's first used as V.
        viewRef = new WeakReference<>((V) view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /** The bound view, or null once detached. */
    public V getView() {
        // Also null once the page has been garbage-collected, so callers check isViewAttached or
        // null before each use.
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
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
        // The view goes first, so nothing reaches the page while the observers are being released.
        detachView();
        releaseObserver();
    }
}
