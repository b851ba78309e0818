/*
 * Pairs the column screen's presenter, which loads the column list, with the view that shows the
 * resulting ColumnBean list.
 */
package com.ralbetec.jalnoren.android.main.mvp.column;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.base.column.ColumnBean;

import java.util.List;

/**
 * 中文名：  契约类
 * 功能：    定义View和Presenter的契约接口
 */
public interface ColumnContract {

    /**
     * Bound to the View interface below through IPresenter's type parameter, so the presenter can
     * only attach to that view.
     */
    interface Presenter extends IPresenter<ColumnContract.View> {

        /**
         * 获取栏目列表
         * @param isFirst 是否首次进入,如果是,则需要显示loadingView
         */
        void loadColumnList(boolean isFirst, int oldVersion);
    }

    /**
     * Besides showData, the base view contract IBaseView also applies.
     */
    interface View extends IBaseView {

        /**
         * 显示栏目数据
         * @param iconStyleGroup 栏目列表
         */
        void showData(List<ColumnBean> iconStyleGroup);
    }
}
