/*
 * Declares an empty presenter and view pair for the search recommend screen.
 */
package com.ralbetec.jalnoren.ott.search.recommend.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.ifs.IBaseView;

/**
 * Only ties the view type to the presenter through IPresenter's type parameter; any behaviour
 * comes from IPresenter and IBaseView.
 */
public interface SearchRecommendContract {

    /**
     * Presenter bound to SearchRecommendContract.View; adds nothing beyond IPresenter.
     */
    interface Presenter extends IPresenter<SearchRecommendContract.View> {
    }

    /**
     * View side of the search recommend contract; declares no methods of its own.
     */
    interface View extends IBaseView {
    }
}
