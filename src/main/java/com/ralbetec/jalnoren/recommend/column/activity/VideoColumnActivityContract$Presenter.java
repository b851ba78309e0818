package com.ralbetec.jalnoren.recommend.column.activity;

import com.ralbetec.android.mvp.ifs.IPresenter;

public interface VideoColumnActivityContract$Presenter extends IPresenter<VideoColumnActivityContract$View> {
    /**
     * idx 0 requests the first page; the view asks for idx + 1 for more.
     */
    void loadPage(String pageId, int idx);
}
