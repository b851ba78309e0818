/*
 * Returns a fixed string for each of the four codes the page-record interface asks for; the class
 * holds no state, so every call gives the same value.
 */
package com.ralbetec.jalnoren.android.main;

import com.ralbetec.android.analysis.interfaces.IPageRecordDot;

public class VideoOttActivityAnalysis implements IPageRecordDot {
    @Override
    public String areaCode() {
        return "";
    }

    @Override
    public String navCode() {
        return "%ViewsMonitor%";
    }

    @Override
    public String sectionCode() {
        return "宝宝看";
    }

    @Override
    public String pageCode() {
        return "视频播放";
    }
}
