/*
 * Declares the subject detail page contract: one presenter call loads a page, and the view gets
 * the background colour, the header image and title icon with its row offset, then the page's
 * items.
 */
package com.ralbetec.jalnoren.recommend.subject.mvp;

import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;
import java.util.List;

public interface SubjectDetailContract {

    interface Presenter extends IPresenter<SubjectDetailContract.View> {

        /**
         * The flag selects the full loading and error views instead of error callbacks.
         */
        void loadPageData(boolean isShowLoadingView, String pageId, int pageIndex);

    }

    /**
     * Background and header come through their own calls, so showData carries only the list items
     * and the page index.
     */
    interface View extends IBaseView {

        /**
         * 更新背景色
         *
         * @param bgColor 颜色值
         */
        void showBackgroundColor(String bgColor);

        /**
         * headerOffsetRow depends on the second item's head style and the second area's column count.
         */
        void showHeaderIco(String headerBgUrl, String headerTitleIco, boolean showHeader, int headerOffsetRow);

        /**
         * On page 0 the header item is already removed from dataList.
         */
        void showData(List<DataBean<MainFieldDataBean>> dataList, int pageIndex);
    }
}
