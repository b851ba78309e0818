/*
 * Mirrors one day's user_distance row: the day can only be set, while both counters can be read
 * and set as ints.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 一天的观看距离提醒（user_distance表一行）：复查次数与遮挡次数
 */
public class UserDistanceEntry {
    private int createDay;
    private int disReCheckCount;
    private int disReMaskCount;

    public void setCreateDay(int createDay) {
        this.createDay = createDay;
    }

    public int getDisReCheckCount() {
        return disReCheckCount;
    }

    public void setDisReCheckCount(int disReCheckCount) {
        this.disReCheckCount = disReCheckCount;
    }

    public int getDisReMaskCount() {
        return disReMaskCount;
    }

    public void setDisReMaskCount(int disReMaskCount) {
        this.disReMaskCount = disReMaskCount;
    }
}
