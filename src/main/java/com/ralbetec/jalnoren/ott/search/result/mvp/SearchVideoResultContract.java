/*
 * The presenter loads one page at a time for a keyword and hands it back with its page number, so
 * the view can tell a first page from a later one.
 */
package com.ralbetec.jalnoren.ott.search.result.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultBean;
import java.util.List;

/**
 * Every page and section arrives as the same SearchVideoResultBean list type.
 */
public interface SearchVideoResultContract {

    /**
     * Contract between the search result screen and the presenter that loads its pages.
     */
    interface Presenter extends IPresenter<SearchVideoResultContract.View> {
        void dispose();

        /**
         * pageNum 0 is the first page; only that page gets the matched-name and topic sections.
         */
        void loadResult(boolean isShowLoading, String keyword, int pageNum);
    }

    /**
     * The screen that shows search results and reports its current keyword.
     */
    interface View extends IBaseView {
        /**
         * Results for any other keyword are dropped when they arrive.
         */
        String getKeyword();

        /**
         * pageNum is passed back unchanged from loadResult.
         */
        void showSearchResults(int pageNum, List<SearchVideoResultBean> list);
    }
}
