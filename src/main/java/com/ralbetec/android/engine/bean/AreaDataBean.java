/*
 * Holds one area of a page, with a getter and setter for each value. T fixes the business-data
 * type of its items and S the type of its style data, so every area of a PageServerBean shares one
 * pair of types.
 */
package com.ralbetec.android.engine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One area (module) of a page: its id, name and module code, its style and its items.
 */
public class AreaDataBean<T extends FieldDataBean, S extends StyleFieldDataBean> implements Serializable {
    private String areaID;
    private String areaName;
    private String moduleCode;
    private StyleBean<S> style;
    /**
     * Every item carries the same FieldDataBean subtype T; the list is null when no items were
     * set.
     */
    private List<DataBean<T>> data;

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public StyleBean<S> getStyle() {
        return style;
    }

    public void setStyle(StyleBean<S> style) {
        this.style = style;
    }

    public List<DataBean<T>> getData() {
        return data;
    }

    public void setData(List<DataBean<T>> data) {
        this.data = data;
    }

}
