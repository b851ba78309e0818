/*
 * A serializable holder for the values SettingProvider keeps, with one plain getter and setter per
 * field and no checks or conversions.
 */
package com.ralbetec.android.modulebase.library.bean;

import java.io.Serializable;

/**
 * The row SettingProvider shares between processes: how many activities are started, the last and top activity,
 * when the app went to the background, and the blue-light filter.
 */
public class SettingProviderBean implements Serializable {
    /**
     * Every value is stored exactly as given; the ints start at 0 and the strings at null until a
     * setter runs.
     */
    private int activityExistCount;
    private String lastActivity;
    private String topActivity;
    /**
     * Kept as a string rather than a number, so whoever writes it decides the format and whoever
     * reads it must parse it.
     */
    private String outTime;
    private int blueFilter;

    public int getActivityExistCount() {
        return activityExistCount;
    }

    public void setActivityExistCount(int activityExistCount) {
        this.activityExistCount = activityExistCount;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(String topActivity) {
        this.topActivity = topActivity;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public int getBlueFilter() {
        return blueFilter;
    }

    public void setBlueFilter(int blueFilter) {
        this.blueFilter = blueFilter;
    }

}
