/*
 * Adds one typed page-wide value, P, to a page bean; areas and items keep the types T and S of
 * PageServerBean.
 */
package com.ralbetec.android.engine.bean;

/**
 * A page response that also carries page-wide data.
 */
public class NewPageServerBean<P extends PageFieldData, T extends FieldDataBean, S extends StyleFieldDataBean> extends PageServerBean<T, S> {
    private P pageFieldData;

    public P getPageFieldData() {
        return pageFieldData;
    }

    public void setPageFieldData(P pageFieldData) {
        this.pageFieldData = pageFieldData;
    }

}
