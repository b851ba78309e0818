/*
 * Standalone MVP fragment base. It keeps its inflated root view across view recreation, wires a
 * presenter to its lifecycle and wraps the view in a CommonState for loading, error, empty and
 * content states. The first loadData is deferred until the fragment is visible. onCreateView
 * builds everything once through initialize and afterwards only rebinds and detaches the cached
 * view. setUserVisibleHint feeds the visibility flag that gates the deferred load. A DialogFactory
 * on the child fragment manager shows progress dialogs and saves its listener key with the
 * instance state.
 */
package com.ralbetec.jalnoren.core.ui;

import pagestate.ModeManager;
import pagestate.RetryCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IFetchData;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.dialog.DialogFactory;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.util.ToastUtil;

import app.log2.Logger;

import mvp.helper.ViewBinder;

import error.ApiError;

/**
 * 兼容版本的基类，用于逐步将xutils框架抽离掉
 */
public abstract class CompatibleBaseFragment<P extends IPresenter<V>, V extends IBaseView> extends
        Fragment implements IBaseView, IFetchData {

    /**
     * The tag is the simple name of the MVP BaseFragment class, so log lines read as coming from
     * BaseFragment.
     */
    public static final String TAG = com.ralbetec.android.mvp.BaseFragment.class.getSimpleName();
    /**
     * 父布局
     */
    protected View rootView;
    /**
     * 布局填充器
     */
    protected LayoutInflater layoutInflater;

    /**
     * P层
     */
    protected P presenter;

    /**
     * 是否等待懒加载
     */
    protected boolean lazyLoadPending;
    /**
     * 是否可见当前Fragment
     */
    protected boolean userVisible = true;

    protected AppCompatActivity activity;

    protected CommonState stateView;

    protected DialogFactory dialogFactory;

    protected abstract int getLayoutId();

    protected abstract P initPresenter();

    protected abstract void initView(View parent, Bundle savedInstanceState);

    @Override
    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host is an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory gets the saved bundle, into which onSaveInstanceState writes the dialog
        // listener key.
        dialogFactory = new DialogFactory(getChildFragmentManager(), savedInstanceState);
        dialogFactory.restoreDialogListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unDataBinding();
    }

    /**
     * 初始化
     * <ul>
     * <li>获取布局填充器</li>
     * <li>加载布局</li>
     * <li>创建P层</li>
     * <li>初始化View</li>
     * <li>事件监听</li>
     * <li>延迟加载的判断处理</li>
     * </ul>
     */
    protected void initialize(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logDebug(TAG, "BaseFragment initialize rootView");
        layoutInflater = inflater;
        // Inflated with attachToRoot false so the view comes back unattached. The presenter is
        // attached and observing the lifecycle before initView runs.
        rootView = layoutInflater.inflate(getLayoutId(), container, false);
        initDataBinding();
        presenter = initPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
            presenter.attachView(this);
        }
        initView(rootView, savedInstanceState);
        bindEventListener();
        // A positive id that resolves to a view scopes the state holder to that view. An id with
        // no match, or zero, falls back to the whole root.
        if (setLoadingLayoutId() > 0) {
            View view = rootView.findViewById(setLoadingLayoutId());
            if (view != null) {
                stateView = new CommonState(view);
            } else {
                stateView = new CommonState(rootView);
            }
        } else {
            stateView = new CommonState(rootView);
        }
        // Lazy mode marks the load pending and tries it at once. The load runs only while
        // userVisible is still true, for example when no hint has set it to false.
        if (isLazyLoad()) {
            lazyLoadPending = true;
            onLazyLoad();
        } else {
            loadData();
        }
    }

    /**
     * 懒加载，控制逻辑即loadData调用处，满足条件才去加载数据，子类不可调用
     */
    private void onLazyLoad() {
        // Clearing the flag first makes the load run once; a later hint of true finds nothing
        // pending.
        if (userVisible & lazyLoadPending) {
            lazyLoadPending = false;
            loadData();
        }
    }

    /**
     * 是否需要懒加载{@link #isLazyLoad}，需要的话调用loadData
     */
    protected void onVisible() {
        onLazyLoad();
    }

    /**
     * {@link #onVisible}的反义词，用来在fragment不可见的回调中做一些事情
     */
    protected void onInvisible() {
    }

    protected int setLoadingLayoutId() {
        return 0;
    }

    /**
     * 初始化事件监听器
     */
    protected void bindEventListener() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logDebug(TAG, "BaseFragment onCreateView rootView=" + rootView);
        // A cached root from an earlier view is reused without another inflate or presenter. Only
        // the data binding undone in onDestroyView is redone.
        if (rootView == null) {
            initialize(inflater, container, savedInstanceState);
        } else {
            initDataBinding();
        }

        // With no loading layout id, the state holder's load layout replaces rootView, so that
        // wrapper is what gets returned and cached.
        if (setLoadingLayoutId() <= 0) {
            rootView = stateView.getLoadLayout();
        }

        // A reused view may still sit in its old parent, and the framework cannot add a view that
        // already has one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 框架内调用 是否延迟加载
     */
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a pager hides a page before its view exists, so userVisible is false and the
        // load stays pending. When the page is swiped in, a true hint calls onVisible and loads
        // once.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * 保存弹窗监听器的key
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dialogFactory != null) {
            dialogFactory.mListenerHolder.saveDialogListenerKey(outState);
        }
    }

    @Override
    public void showEmptyView(int resId) {
        if (stateView != null) {
            stateView.showEmptyView(this, resId);
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (dialogFactory != null) {
            dialogFactory.showProgressDialog(msg, true);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (dialogFactory != null) {
            dialogFactory.dismissProgressDialog();
        }
    }

    @Override
    public void showErrorView(String msg) {
        ModeManager.getInstance().showError(stateView, msg, new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    @Override
    public void showErr(ApiError error) {
        // Uses the activity captured in onAttach and the error's message text.
        ToastUtil.showShortToast(activity, error.message);
    }

    @Override
    public void showErrorView(ApiError error) {
        ViewBinder.bind(this, error);
    }

    @Override
    public void showContentView() {
        if (stateView != null) {
            stateView.showContentView();
        }
    }

    @Override
    public void showErrorView() {
        ModeManager.getInstance().showError(stateView, "", new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    @Override
    public void showLoadingView() {
        ModeManager.getInstance().showLoading(stateView);
    }

    private void initButterKnife() {
    }

    private void unbindButterKnife() {
    }

    protected void unDataBinding() {
        unbindButterKnife();
    }

    protected void initDataBinding() {
        initButterKnife();
    }

}
