/*
 * Declares the search main screen's presenter and view: the presenter fetches recommend words and
 * associate words for a keyword, and the view receives each result through its own success or
 * error callback.
 */
package com.ralbetec.jalnoren.ott.search.associate.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import com.ralbetec.jalnoren.ott.search.associate.bean.SearchAssociatedWordServerBean;
import java.util.List;

/**
 * The view hears back only through these callbacks; a failed recommend load has no error callback
 * of its own, and the recommend list uses the same DataBean-wrapped MainFieldDataBean items as the
 * column and subject pages.
 */
public interface SearchMainContract {

    /**
     * In SearchMainPresenter, dispose cancels only the pending associate-word request, not the
     * recommend request.
     */
    interface Presenter extends IPresenter<SearchMainContract.View> {
        /**
         * 加载搜索推荐词
         *
         * @param showLoading 是否显示加载页
         */
        void loadRecommend(boolean showLoading);

        /**
         * 加载联想词
         *
         * @param keyword 关键词
         */
        void loadAssociatedWords(String keyword);

        /**
         * 释放资源
         */
        void dispose();
    }

    /**
     * Callbacks from SearchMainPresenter. getSearchAssociatedWordError also fires for a null body or
     * an empty word list, not just for request failures. It always hands back the keyword that was
     * requested.
     */
    interface View extends IBaseView {
        /**
         * 获取联想词成功
         *
         * @param bean 联想词
         */
        void getSearchAssociatedWordSuccess(SearchAssociatedWordServerBean bean);

        /**
         * 获取联想词失败
         *
         * @param keyword 关键词
         */
        void getSearchAssociatedWordError(String keyword);

        /**
         * 获取搜索推荐成功
         *
         * @param searchRecommendFieldBeans 推荐数据
         */
        void getRecommendSuccess(List<DataBean<MainFieldDataBean>> searchRecommendFieldBeans);
    }
}
