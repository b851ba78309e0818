/*
 * Implements IPageRecordDot with fixed page and section codes and empty navigation and area codes;
 * none of them depends on state.
 */
package com.ralbetec.jalnoren.recommend.areainfo;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class AreaInfoActivityAnalysis implements IPageRecordDot {

    @Override
    public String pageCode() {
        return "内页";
    }

    @Override
    public String sectionCode() {
        return "宝宝看";
    }

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String areaCode() {
        return "";
    }
}
