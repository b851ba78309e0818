/*
 * Supplies fixed page-record codes for the video column page: a constant page code and section
 * code, with empty area and navigation codes.
 */
package com.ralbetec.jalnoren.recommend.column;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class VideoColumnFragmentAnalysis implements IPageRecordDot {
    @Override
    public String pageCode() {
        return "*getColumnName";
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
    public String navCode() {
        return "";
    }
}
