/*
 * Gives fixed analytics codes for the subject detail page: section and page codes are constant
 * strings, and the navigation and area codes are empty.
 */
package com.ralbetec.jalnoren.recommend.subject;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class SubjectDetailActivityAnalysis implements IPageRecordDot {

    @Override
    public String sectionCode() {
        return "宝宝看";
    }

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String pageCode() {
        return "主题二级页";
    }

    @Override
    public String areaCode() {
        return "";
    }
}
