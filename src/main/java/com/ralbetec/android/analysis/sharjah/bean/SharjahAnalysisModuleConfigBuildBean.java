/*
 * Mutable config for the Sharjah module; every setter returns this, so calls chain, e.g. new
 * SharjahAnalysisModuleConfigBuildBean().setDebugMode(true).setAnalyticeOnceUploadMaxNum(100).
 * BBSharjahAnalysis keeps one instance as the current config.
 */
package com.ralbetec.android.analysis.sharjah.bean;

/**
 * 行为统计模块配置：调试、立即上报、页面浏览监控、成长历史统计、单次上报条数上限
 */
public class SharjahAnalysisModuleConfigBuildBean {
    /**
     * All boolean switches default to false, so a freshly built bean turns every option off.
     */
    private boolean debugMode;
    private boolean foreImmediately;
    private boolean pageViewsMonitor;
    private boolean openDevelopmentHistoryAnalytics;
    //单次上报的最大条数，必须大于0
    private int analyticeOnceUploadMaxNum = 50;

    public boolean isDebugMode() {
        return debugMode;
    }

    public SharjahAnalysisModuleConfigBuildBean setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isForeImmediately() {
        return foreImmediately;
    }

    public SharjahAnalysisModuleConfigBuildBean setForeImmediately(boolean foreImmediately) {
        this.foreImmediately = foreImmediately;
        return this;
    }

    public boolean isPageViewsMonitor() {
        return pageViewsMonitor;
    }

    public SharjahAnalysisModuleConfigBuildBean setPageViewsMonitor(boolean pageViewsMonitor) {
        this.pageViewsMonitor = pageViewsMonitor;
        return this;
    }

    public boolean isOpenDevelopmentHistoryAnalytics() {
        return openDevelopmentHistoryAnalytics;
    }

    public SharjahAnalysisModuleConfigBuildBean setOpenDevelopmentHistoryAnalytics(boolean open) {
        this.openDevelopmentHistoryAnalytics = open;
        return this;
    }

    public int getAnalyticeOnceUploadMaxNum() {
        return analyticeOnceUploadMaxNum;
    }

    public SharjahAnalysisModuleConfigBuildBean setAnalyticeOnceUploadMaxNum(int num) {
        // Zero or negative values are ignored and the previous limit kept, e.g.
        // setAnalyticeOnceUploadMaxNum(0) leaves 50.
        if (num > 0) {
            this.analyticeOnceUploadMaxNum = num;
        }
        return this;
    }
}
