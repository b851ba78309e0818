package com.ralbetec.jalnoren.ott.search.result.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.ott.search.result.bean.SearchVideoResultBean;

import java.util.List;

/**
 * The screen that shows search results and reports its current keyword.
 */
public interface SearchVideoResultContract$View extends IBaseView {
    /**
     * Results for any other keyword are dropped when they arrive.
     */
    String getKeyword();

    /**
     * pageNum is passed back unchanged from loadResult.
     */
    void showSearchResults(int pageNum, List<SearchVideoResultBean> list);
}
