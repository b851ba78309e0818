/*
 * Wraps the list of ColumnBean items. The getter and setter pass the same list reference through
 * with no copy or null guard, so the getter returns null until the setter is called.
 */
package com.ralbetec.jalnoren.base.column;

import com.ralbetec.android.mvp.BaseModel;

import java.util.List;

/**
 * <p>
 * 描述：顶部栏目列表
 * <p>
 **/
public class ColumnListServerBean extends BaseModel {
    public static final String TAG = "ColumnListServerBean";

    private List<ColumnBean> indexColumnInfoList;

    public List<ColumnBean> getIndexColumnInfoList() {
        return indexColumnInfoList;
    }

    public void setIndexColumnInfoList(List<ColumnBean> indexColumnInfoList) {
        this.indexColumnInfoList = indexColumnInfoList;
    }
}
