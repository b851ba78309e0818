/*
 * Pairs page-start and page-end reports for one page at a time.
 */
package com.ralbetec.jalnoren.android.main.util;

import com.ralbetec.android.analysis.umeng.BBUmengAnalysis;

/**
 * 页面统计：start 时记页面开始，end 时记页面结束；未给页面名时记为列表页
 */
public class PageTracker {
    private static final String DEFAULT_PAGE = "列表页";
    private String pageName;

    public void start(String pageName) {
        // A null name is reported as the default list page, so start always leaves a name for end
        // to use.
        this.pageName = pageName != null ? pageName : DEFAULT_PAGE;
        BBUmengAnalysis.getInstance().onPageStart(this.pageName);
    }

    public void end() {
        // end reports only if start ran since the last end. It then clears the name, so a second
        // end does nothing.
        if (pageName != null) {
            BBUmengAnalysis.getInstance().onPageEnd(pageName);
            pageName = null;
        }
    }
}
