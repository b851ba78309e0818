/*
 * Wraps a single int IsReportApp that can hold any int value, not only 0 or 1, and reads 0 until
 * set.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class ReportConfigBean extends BaseBean {
    private int IsReportApp;

    public int getIsReportApp() {
        return IsReportApp;
    }

    public void setIsReportApp(int isReportApp) {
        IsReportApp = isReportApp;
    }
}
