/*
 * Puts a page's content view inside a FrameLayout and shows one state view at a time on top of it,
 * while the content is made invisible. States are Callback objects registered by class, each with
 * an optional Transport that sets up its view every time it is shown. showCallback swaps the
 * current state and showContentView removes it. The loading, error and empty helpers each register
 * a fresh instance of their own state class and show it at once.
 */
package com.ralbetec.android.mvp.pageload.state;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.library.R;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.Transport;

import java.util.HashMap;
import java.util.Map;

/**
 * The state layer of a page: the content view is wrapped in a load layout that shows either the content
 * or one state (a Callback) over it. Screens set up their own states (setupCallback/showCallback); the
 * plain loading, empty and error views are the library's own.
 */
public class CommonState {

    private final FrameLayout loadLayout;
    private final View contentView;
    /**
     * One state and one transport per Callback class; registering another instance of a class
     * replaces the old one.
     */
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, Transport> transports = new HashMap<>();
    /**
     * The state now on screen, or null while the content is showing.
     */
    private Callback current;

    /**
     * Wraps the target view; a target inside a parent is replaced there by the load layout.
     */
    public CommonState(View target) {
        contentView = target;
        Context context = target.getContext();
        loadLayout = new FrameLayout(context);
        // The parent and layout params are read before the target is removed, so the load layout
        // takes its exact place: the same index and the same params.
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(loadLayout, index, params);
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        // Inside the load layout the content fills it, and state views added later are drawn above
        // it.
        loadLayout.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The layout that holds the content and the states; a page without its own root returns it. */
    public View getLoadLayout() {
        return loadLayout;
    }

    /** Registers a state (replacing one of the same class) and how its view is set up when shown. */
    public void setupCallback(Callback callback, Transport transport) {
        Class<? extends Callback> key = callback.getClass();
        // A shown state of the same class but a different instance is hidden first, so the screen
        // never shows a state that is no longer registered.
        if (current != null && current.getClass() == key && current != callback) {
            hideCurrent();
        }
        callbacks.put(key, callback);
        // A null transport drops the old one, so a state's view is never set up by a transport
        // from an earlier registration.
        if (transport != null) {
            transports.put(key, transport);
        } else {
            transports.remove(key);
        }
    }

    /** Shows the registered state of that class over the content; nothing when none is registered. */
    public void showCallback(Class<? extends Callback> callbackClass) {
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            return;
        }
        hideCurrent();
        Context context = loadLayout.getContext();
        View view = callback.obtainRootView(context, loadLayout);
        // A view can have only one parent, so one still inside another is taken out first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Transport transport = transports.get(callbackClass);
        if (transport != null) {
            // The transport runs before the view is attached, for example to bind the error view's
            // retry button.
            transport.order(context, view);
        }
        // INVISIBLE rather than GONE hides the content but keeps it laid out.
        contentView.setVisibility(View.INVISIBLE);
        loadLayout.addView(view);
        // current is set before onAttach, so a state that calls back into CommonState from
        // onAttach is already the current one.
        current = callback;
        callback.onAttach(context, view);
    }

    public void showContentView() {
        hideCurrent();
        contentView.setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
        // A new LoadingState is made each time. One already shown is a different instance, so it
        // is hidden and the new one is shown.
        setupCallback(new LoadingState(), null);
        showCallback(LoadingState.class);
    }

    /** The error view; its retry button reloads through the page. */
    public void showErrorView(final IFetchData fetchData) {
        setupCallback(new ErrorState(), new Transport() {
            @Override
            public void order(Context context, View view) {
                View retry = view.findViewById(R.id.common_tv_error_refresh);
                if (retry != null) {
                    retry.setOnClickListener(v -> {
                        // fetchData is checked on each click; when it is null the button does
                        // nothing.
                        if (fetchData != null) {
                            fetchData.loadData();
                        }
                    });
                    // Focus goes to the retry button so it can be pressed with keys straight away.
                    retry.requestFocus();
                }
            }
        });
        showCallback(ErrorState.class);
    }

    /** The empty view with the given image (0 keeps the layout's own). */
    public void showEmptyView(IFetchData fetchData, final int resId) {
        setupCallback(new EmptyState(), new Transport() {
            @Override
            public void order(Context context, View view) {
                ImageView image = view.findViewById(R.id.common_iv_empty_default);
                // Only a non-zero id changes the image.
                if (image != null && resId != 0) {
                    image.setImageResource(resId);
                }
            }
        });
        showCallback(EmptyState.class);
    }

    private void hideCurrent() {
        if (current != null) {
            View view = current.getRootView();
            if (view != null) {
                // The view is removed from the load layout before onDetach runs.
                loadLayout.removeView(view);
            }
            Callback old = current;
            // current is cleared before onDetach, so a call back from onDetach sees no state shown
            // and can't hide the same one again.
            current = null;
            old.onDetach();
        }
    }

    /**
     * Each state differs only in the layout id it returns from onCreateView.
     */
    static class LoadingState extends CommonBaseCallback {
        @Override
        protected int onCreateView() {
            return R.layout.common_loading_view;
        }
    }

    static class ErrorState extends CommonBaseCallback {
        @Override
        protected int onCreateView() {
            return R.layout.common_error_view;
        }
    }

    static class EmptyState extends CommonBaseCallback {
        @Override
        protected int onCreateView() {
            return R.layout.common_empty_view;
        }
    }
}
