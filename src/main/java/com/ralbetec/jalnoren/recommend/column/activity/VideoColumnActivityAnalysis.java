/*
 * Supplies fixed analytics codes for the column page: a page code matching the reporting name
 * VideoColumnActivity uses, a section code, and empty nav and area codes.
 */
package com.ralbetec.jalnoren.recommend.column.activity;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class VideoColumnActivityAnalysis implements IPageRecordDot {

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String pageCode() {
        return "首页栏目页";
    }

    @Override
    public String areaCode() {
        return "";
    }

    @Override
    public String sectionCode() {
        return "宝宝看";
    }
}
