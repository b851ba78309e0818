/*
 * Supplies page-record codes for the splash page: the area and nav codes are empty strings, and
 * the section and page codes return the same fixed label.
 */
package com.ralbetec.jalnoren.android.main;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class SplashActivityAnalysis implements IPageRecordDot {
    @Override
    public String areaCode() {
        return "";
    }

    @Override
    public String navCode() {
        return "";
    }

    @Override
    public String sectionCode() {
        return "启动页";
    }

    @Override
    public String pageCode() {
        return "启动页";
    }
}
