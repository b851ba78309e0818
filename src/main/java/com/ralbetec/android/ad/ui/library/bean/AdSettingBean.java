/*
 * Immutable holder of the two usage-time totals in seconds, built by
 * AdSettingUtil.getAdSettingBean from the values it has stored.
 */
package com.ralbetec.android.ad.ui.library.bean;

/**
 * 用户使用时长（秒）：之前各次启动累计的，与本次启动以来的
 */
public class AdSettingBean {
    private int lastTotalTime;
    private int currentTotalTime;

    public AdSettingBean(int lastTotalTime, int currentTotalTime) {
        this.lastTotalTime = lastTotalTime;
        this.currentTotalTime = currentTotalTime;
    }

    public int getLastTotalTime() {
        return lastTotalTime;
    }

    public int getCurrentTotalTime() {
        return currentTotalTime;
    }
}
