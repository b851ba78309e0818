/*
 * Declares the column page contract: the presenter loads pages by index, and the view receives
 * each page's items with that index and whether more may follow.
 */
package com.ralbetec.jalnoren.recommend.column;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import java.util.List;

public interface VideoColumnContract {

    interface Presenter extends IPresenter<VideoColumnContract.View> {

        /**
         * Page 0 is the first page; only it drives loading and error views.
         */
        void loadPage(String pageId,int pageIndex);

        /**
         * Takes no page id, unlike loadPage, so which page it fetches is left to the presenter.
         */
        void loadRecommendPage(int pageIndex);
    }

    interface View extends IBaseView {

        /**
         * isCanLoadMoreData becomes false once a page returns no areas.
         */
        void showData(List<DataBean<MainFieldDataBean>> dataList, int page, boolean isCanLoadMoreData);
    }
}
