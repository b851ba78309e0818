package com.ralbetec.jalnoren.android.main.mvp.column;

import com.ralbetec.android.mvp.ifs.IPresenter;

/**
 * 中文名：  契约类
 * 功能：    定义View和Presenter的契约接口
 */
public interface ColumnContract$Presenter extends IPresenter<ColumnContract$View> {

    /**
     * 获取栏目列表
     * @param isFirst 是否首次进入,如果是,则需要显示loadingView
     */
    void loadColumnList(boolean isFirst, int oldVersion);
}
