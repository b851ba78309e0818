/*
 * Holds three int settings whose setters return this, so one can be built in a single chain such
 * as new ParentCenterSettingBean().setTimeStopType(t).setTimeStopEpisodesCount(n).
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

public class ParentCenterSettingBean extends BaseModel {

    /**
     * Each int is 0 until set. No setter checks ranges or ties the type to either count.
     */
    private int timeStopType;
    private int timeStopEpisodesCount;
    private int timeStopSettingCount;

    public int getTimeStopEpisodesCount() {
        return timeStopEpisodesCount;
    }

    public int getTimeStopSettingCount() {
        return timeStopSettingCount;
    }

    public int getTimeStopType() {
        return timeStopType;
    }

    public ParentCenterSettingBean setTimeStopEpisodesCount(int timeStopEpisodesCount) {
        this.timeStopEpisodesCount = timeStopEpisodesCount;
        return this;
    }

    public ParentCenterSettingBean setTimeStopSettingCount(int timeStopSettingCount) {
        this.timeStopSettingCount = timeStopSettingCount;
        return this;

    }


    public ParentCenterSettingBean setTimeStopType(int timeStopType) {
        this.timeStopType = timeStopType;
        return this;
    }
}
