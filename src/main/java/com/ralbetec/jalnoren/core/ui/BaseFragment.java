/*
 * Thin layer over the MVP base fragment. It sends loading and error states to the ModeManager
 * singleton against the inherited mStateView, with retry rerunning loadData, and exposes that
 * state holder through getCommonState.
 */
package com.ralbetec.jalnoren.core.ui;

import pagestate.ModeManager;
import pagestate.RetryCallback;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.pageload.state.CommonState;

public abstract class BaseFragment<P extends IPresenter<V>, V extends IBaseView> extends
        com.ralbetec.android.mvp.BaseFragment<P, V> {


    /**
     * The binding hooks call private methods with empty bodies, so view binding does nothing at
     * either end of the view's life.
     */
    @Override
    protected void initDataBinding() {
        initButterKnife();
    }

    @Override
    protected void unDataBinding() {
        unbindButterKnife();
    }

    private void initButterKnife() {
    }

    private void unbindButterKnife() {
    }

    @Override
    public void showLoadingView() {
        ModeManager.getInstance().showLoading(mStateView);
    }

    @Override
    public void showErrorView(String msg) {
        ModeManager.getInstance().showError(mStateView, msg, new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    @Override
    public void showErrorView() {
        ModeManager.getInstance().showError(mStateView, "", new RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    /**
     * Returns the inherited state holder, so callers can drive the page states directly.
     */
    public CommonState getCommonState() {
        return mStateView;
    }

    public void showEmptyViewDefault(String emptyText, boolean isTextVisible) {
        ModeManager.getInstance().showEmptyDefault(mStateView, emptyText, isTextVisible);
    }
}
