/*
 * Base for MVP fragments that inflate their layout once and keep it across view recreation. It
 * wires up views, a presenter, a CommonState wrapper and a DialogManager. onCreate builds the
 * dialog manager, and the first onCreateView runs initRootView. initRootView binds the views,
 * creates and attaches the presenter, runs the initViews hooks, builds the state view and then
 * loads data. Later onCreateView calls reuse rootView and only bind it again. With lazy loading,
 * loadData waits for two things, in either order: initRootView setting pendingLoad, and the
 * user-visible hint being true.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbetec.jalnoren.core.dialog.BaseDialogFragment;
import com.ralbetec.jalnoren.core.dialog.DialogManager;
import com.ralbetec.jalnoren.core.util.LogUtil;
import com.ralbetec.android.mvp.pageload.state.CommonState;

public abstract class BaseFragment<P extends IPresenter<V>, V extends IView> extends Fragment implements IView {
    public static final String TAG = "BaseFragment";
    protected LayoutInflater inflater;
    protected P presenter;
    protected View rootView;
    protected CommonState stateView;
    protected BaseMvpActivity activity;
    /**
     * True from initRootView until the first lazy load runs; it is cleared before loadData, so
     * each pending load runs once.
     */
    protected boolean pendingLoad;
    protected boolean userVisible;
    protected Unbinder unbinder;
    protected DialogManager dialogManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast without a check, so attaching to an activity that is not a
        // BaseMvpActivity throws ClassCastException.
        activity = (BaseMvpActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(TAG, "BaseFragment onCreateView rootView=" + rootView);
        // 当有新的parent时，需要将rootView重新remove掉
        if (rootView == null) {
            initRootView(inflater, container, savedInstanceState);
        } else {
            // rootView outlived onDestroyView, which unbound it, so the existing views are bound
            // again instead of inflating a new layout.
            unbinder = ButterKnife.bind(this, rootView);
        }
        if (getStateViewId() <= 0) {
            // With no separate state view id, the fragment returns the CommonState's load layout
            // instead of the inflated layout itself.
            rootView = stateView.getLoadLayout();
        }
        // A reused view still attached to its old container would make the new container's addView
        // throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 创建rootView，绑定视图与Presenter，并创建状态视图
     */
    protected void initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(TAG, "BaseFragment initialize rootView");
        this.inflater = inflater;
        rootView = this.inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The presenter is attached before initViews, so view setup code can already use it; a
        // null presenter skips both lifecycle registration and attachment.
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
            presenter.attachView((V) this);
        }
        initViews(rootView, savedInstanceState);
        afterInitViews();
        // A positive id that finds no view falls back to wrapping the whole rootView.
        if (getStateViewId() > 0) {
            View stateView = rootView.findViewById(getStateViewId());
            if (stateView != null) {
                this.stateView = new CommonState(stateView);
            } else {
                this.stateView = new CommonState(rootView);
            }
        } else {
            this.stateView = new CommonState(rootView);
        }
        // Example: a pager page created off-screen reaches here with the hint false, so
        // pendingLoad stays true until setUserVisibleHint(true) calls loadIfPending.
        if (isLazyLoad()) {
            pendingLoad = true;
            loadIfPending();
        } else {
            loadData();
        }
    }

    protected boolean isLazyLoad() {
        return true;
    }

    protected void onUserVisible() {
        loadIfPending();
    }

    protected void onUserInvisible() {

    }

    private void loadIfPending() {
        // Both flags are needed, so later visibility changes without a pending load do not load
        // again.
        if (getUserVisibleHint() & pendingLoad) {
            pendingLoad = false;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, when pendingLoad is still false; the load then happens
        // in initRootView if the hint is true by that point.
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so onSaveInstanceState, getCurrentDialog
        // and clearDialog find it set; the child fragment manager keeps dialogs scoped to this
        // fragment.
        dialogManager = new DialogManager(getChildFragmentManager(), savedInstanceState);
        dialogManager.attach(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the dialog controller's state in the bundle that onCreate later hands back to the
        // DialogManager.
        dialogManager.dialogController.saveState(outState);
    }

    public BaseDialogFragment.DialogCallback getCurrentDialog() {
        return dialogManager.dialogController.getCallback();
    }

    public void clearDialog() {
        dialogManager.dialogController.setCallback(null);
    }

    @Override
    public void onDestroyView() {
        // Exceptions from unbinding are printed rather than thrown, so super.onDestroyView still
        // runs.
        if (unbinder != Unbinder.EMPTY) {
            try {
                unbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * 在initViews之后调用
     */
    protected void afterInitViews() {

    }

    /**
     * 0 or less means no separate state view; the whole rootView is wrapped by the CommonState.
     */
    protected int getStateViewId() {
        return 0;
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    public abstract void loadData();
}
