package com.ralbetec.jalnoren.recommend.column;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import java.util.List;

public interface VideoColumnContract$View extends IBaseView {

    /**
     * isCanLoadMoreData becomes false once a page returns no areas.
     */
    void showData(List<DataBean<MainFieldDataBean>> dataList, int page, boolean isCanLoadMoreData);
}
