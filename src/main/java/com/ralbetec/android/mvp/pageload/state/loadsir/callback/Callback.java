/*
 * Models one page state as a lazily inflated view plus attach and detach hooks. obtainRootView
 * inflates the subclass's layout once and caches it in rootView, so later calls return that same
 * view whatever context or parent they pass. getRootView returns null until obtainRootView has run
 * once.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state of a page (loading, empty, error, ...): its layout, inflated once, and what it does when it
 * is shown (onAttach) and hidden (onDetach).
 */
public abstract class Callback {

    private View rootView;

    /** The layout of this state. */
    protected abstract int onCreateView();

    /** This state's view, inflated into the parent's context the first time. */
    public View obtainRootView(Context context, ViewGroup parent) {
        if (rootView == null) {
            // attachToRoot is false, so parent only supplies layout params and the caller must add
            // the returned view to a container itself.
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        }
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }
}
