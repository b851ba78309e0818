/*
 * Declares the column activity's paging contract: the presenter loads a page id at an index, and
 * the view shows each page and decides whether to ask for the next.
 */
package com.ralbetec.jalnoren.recommend.column.activity;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import java.util.List;

/**
 * Uses the same item type as the column fragment's contract, but has a single loadPage and no
 * separate recommend loader.
 */
public interface VideoColumnActivityContract {

    interface Presenter extends IPresenter<VideoColumnActivityContract.View> {
        /**
         * idx 0 requests the first page; the view asks for idx + 1 for more.
         */
        void loadPage(String pageId, int idx);
    }

    interface View extends IBaseView {
        /**
         * pageIndex 0 replaces the list; hasMore false stops further load-more requests.
         */
        void showData(List<DataBean<MainFieldDataBean>> dataBeans, int pageIndex, boolean hasMore);
    }
}
