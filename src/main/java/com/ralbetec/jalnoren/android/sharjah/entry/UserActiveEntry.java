/*
 * Carries one session's activity row as DatabaseHelper reads it: the session id plus start and end
 * times, which UserActiveAnalyticsLogic stores as epoch milliseconds.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 一次会话的活跃记录（user_active表一行）：会话id、开始与最近活跃时间
 */
public class UserActiveEntry {
    private String sessionID;
    private long startTime;
    private long endTime;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
