package com.ralbetec.jalnoren.ott.search.recommend.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;

/**
 * Presenter bound to SearchRecommendContract$View; adds nothing beyond IPresenter.
 */
public interface SearchRecommendContract$Presenter extends IPresenter<SearchRecommendContract$View> {
}
