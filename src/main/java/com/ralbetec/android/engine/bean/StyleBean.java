/*
 * Holds the display settings of one area as plain properties, with S fixing the type of its style
 * data.
 */
package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * The style of a page area: its layout spec, its header (title, icon, shown or not) and "more" link, and its style data.
 */
public class StyleBean<S extends StyleFieldDataBean> implements Serializable {
    /**
     * The layout spec is kept as a raw string; nothing here parses it.
     */
    private String layout;
    private String headerTitle;
    private String headerIco;
    /**
     * headerShow and headerMore are ints, not booleans, and read 0 when unset; callers decide how
     * their values are read.
     */
    private int headerShow;
    private int headerMore;
    /**
     * These share their names with the header "more" values of DataBean; nothing here copies them
     * between the two beans.
     */
    private String headerMoreTag;
    private String headerMoreID;
    /**
     * Typed style data; S matches the S of the enclosing area.
     */
    private S fieldData;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderIco() {
        return headerIco;
    }

    public void setHeaderIco(String headerIco) {
        this.headerIco = headerIco;
    }

    public int getHeaderShow() {
        return headerShow;
    }

    public void setHeaderShow(int headerShow) {
        this.headerShow = headerShow;
    }

    public int getHeaderMore() {
        return headerMore;
    }

    public void setHeaderMore(int headerMore) {
        this.headerMore = headerMore;
    }

    public String getHeaderMoreTag() {
        return headerMoreTag;
    }

    public void setHeaderMoreTag(String headerMoreTag) {
        this.headerMoreTag = headerMoreTag;
    }

    public String getHeaderMoreID() {
        return headerMoreID;
    }

    public void setHeaderMoreID(String headerMoreID) {
        this.headerMoreID = headerMoreID;
    }

    public S getFieldData() {
        return fieldData;
    }

    public void setFieldData(S fieldData) {
        this.fieldData = fieldData;
    }

}
