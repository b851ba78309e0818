/*
 * Implemented by BaseMvpActivity, which sends the dialog calls to its DialogFactory and the state
 * calls to its CommonState.
 */
package com.ralbetec.android.mvp.ifs;

import error.ApiError;

/**
 * What a presenter may ask of its page: the loading dialog and the loading/empty/error/content states.
 */
public interface IBaseView {

    void showLoadingDialog(String message);

    void hideLoadingDialog();

    void showLoadingView();

    void showContentView();

    /**
     * resId names the empty state's image; BaseMvpActivity passes it on, and 0 leaves the layout's
     * own image.
     */
    void showEmptyView(int resId);

    void showErrorView();

    void showErrorView(String msg);

    void showErrorView(ApiError apiError);

    /** A failed request: tells the user. */
    void showErr(ApiError apiError);
}
