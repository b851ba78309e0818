package com.ralbetec.jalnoren.ott.search.result.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;

/**
 * Contract between the search result screen and the presenter that loads its pages.
 */
public interface SearchVideoResultContract$Presenter extends IPresenter<SearchVideoResultContract$View> {
    void dispose();

    /**
     * pageNum 0 is the first page; only that page gets the matched-name and topic sections.
     */
    void loadResult(boolean isShowLoading, String keyword, int pageNum);
}
