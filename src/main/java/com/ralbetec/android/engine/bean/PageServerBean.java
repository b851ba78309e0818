/*
 * Holds a page id and its areas. The type parameters pass down to every area, so all areas of one
 * page share their item and style data types.
 */
package com.ralbetec.android.engine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page as the page server sends it: its id and its areas.
 */
public class PageServerBean<T extends FieldDataBean, S extends StyleFieldDataBean> implements Serializable {
    private String pageID;
    private List<AreaDataBean<T, S>> areaData;

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public List<AreaDataBean<T, S>> getAreaData() {
        return areaData;
    }

    public void setAreaData(List<AreaDataBean<T, S>> areaData) {
        this.areaData = areaData;
    }

}
