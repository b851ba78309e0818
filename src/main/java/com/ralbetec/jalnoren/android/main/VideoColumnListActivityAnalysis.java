/*
 * Supplies fixed page-tracking codes for this list screen: a section code and a page code, with
 * empty navigation and area codes.
 */
package com.ralbetec.jalnoren.android.main;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

/**
 * Description:埋点
 */
public class VideoColumnListActivityAnalysis implements IPageRecordDot {

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String sectionCode() {
        return "宝宝看";
    }

    @Override
    public String areaCode() {
        return "";
    }

    @Override
    public String pageCode() {
        return "列表页";
    }
}
