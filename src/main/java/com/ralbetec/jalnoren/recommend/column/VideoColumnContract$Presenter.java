package com.ralbetec.jalnoren.recommend.column;

import com.ralbetec.android.mvp.ifs.IPresenter;

public interface VideoColumnContract$Presenter extends IPresenter<VideoColumnContract$View> {

    /**
     * Page 0 is the first page; only it drives loading and error views.
     */
    void loadPage(String pageId,int pageIndex);

    void loadRecommendPage(int pageIndex);
}
