package com.ralbetec.jalnoren.ott.search.associate.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;

/**
 * In SearchMainPresenter, dispose cancels only the pending associate-word request, not the
 * recommend request.
 */
public interface SearchMainContract$Presenter extends IPresenter<SearchMainContract$View> {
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
