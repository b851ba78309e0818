package com.ralbetec.jalnoren.recommend.subject.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;

public interface SubjectDetailContract$Presenter extends IPresenter<SubjectDetailContract$View> {

    /**
     * The flag selects the full loading and error views instead of error callbacks.
     */
    void loadPageData(boolean isShowLoadingView, String pageId, int pageIndex);

}
