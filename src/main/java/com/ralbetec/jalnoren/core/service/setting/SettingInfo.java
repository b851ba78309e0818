/*
 * Plain holder of two ints for a settings row, filled through its setters.
 */
package com.ralbetec.jalnoren.core.service.setting;

/**
 * One row of the shared settings table: how many activities exist and the eye-protection (blue
 * light) filter mode, 1 meaning on.
 */
public class SettingInfo {

    private int activityExistCount;
    private int blueFilter;

    public int getActivityExistCount() {
        return activityExistCount;
    }

    public void setActivityExistCount(int activityExistCount) {
        this.activityExistCount = activityExistCount;
    }

    public void setBlueFilter(int blueFilter) {
        this.blueFilter = blueFilter;
    }

    /**
     * The blue-filter column read from the table.
     */
    public int getFilterMode() {
        // The getter and setter names differ: setBlueFilter writes the value that getFilterMode
        // returns unchanged, e.g. 1 in, 1 out.
        return blueFilter;
    }
}
