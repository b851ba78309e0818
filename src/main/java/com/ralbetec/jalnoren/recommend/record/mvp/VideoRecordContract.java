/*
 * Defines the contract for a record list screen: the presenter is asked to load data, and the view
 * is given a list of record beans to show.
 */
package com.ralbetec.jalnoren.recommend.record.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;

import java.util.List;

public interface VideoRecordContract {
    interface Presenter extends IPresenter<View> {
        void loadData();
    }

    interface View extends IBaseView {
        void showData(List<RecordViewBean> data);
    }
}
