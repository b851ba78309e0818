/*
 * Carries two usage-time totals in seconds; PhaseTimer adds both to the time since this launch to
 * decide when an ad may first load.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 用户使用时长（表 AdSettingBean，只有一行），秒
 */
public class AdSettingBean {

    // 之前各次启动累计
    public int lastTotalTime;
    // 本次启动以来
    public int currentTotalTime;

    public int getLastTotalTime() {
        return lastTotalTime;
    }

    public void setLastTotalTime(int lastTotalTime) {
        this.lastTotalTime = lastTotalTime;
    }

    public int getCurrentTotalTime() {
        return currentTotalTime;
    }

    public void setCurrentTotalTime(int currentTotalTime) {
        this.currentTotalTime = currentTotalTime;
    }
}
