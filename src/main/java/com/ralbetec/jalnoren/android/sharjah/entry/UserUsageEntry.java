/*
 * Mirrors one day's user_usage row: the day can only be set, while usage time, held as a long, and
 * startup count, held as an int, can be read and set.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 一天的使用情况（user_usage表一行）：使用时长与启动次数，CreateDay为yyyyMMdd
 */
public class UserUsageEntry {
    private int createDay;
    private long usageTime;
    private int startupCount;

    public void setCreateDay(int createDay) {
        this.createDay = createDay;
    }

    public long getUsageTime() {
        return usageTime;
    }

    public void setUsageTime(long usageTime) {
        this.usageTime = usageTime;
    }

    public int getStartupCount() {
        return startupCount;
    }

    public void setStartupCount(int startupCount) {
        this.startupCount = startupCount;
    }
}
