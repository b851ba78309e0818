/*
 * Supplies fixed tracking codes for VideoColumnFragment's page: the area and navigation codes are
 * empty strings, and the page and section codes are constant text.
 */
package com.ralbetec.jalnoren.android.main;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

/**
 * VideoColumnFragment 打点配置类
 */
public class VideoColumnFragmentAnalysis implements IPageRecordDot {

    @Override
    public String areaCode() {
        return "";
    }

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String pageCode() {
        return "列表页";
    }

    @Override
    public String sectionCode() {
        return "宝宝看";
    }
}
