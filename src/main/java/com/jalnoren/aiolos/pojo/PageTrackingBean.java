/*
 * Holds one page-path record, pairing a view's data with the data of the screen that holds it. The
 * view part has its name, click count, first active time, two indexes, previous view and end flag.
 * The screen part has its name, index in the session, enter time, stay duration, previous screen
 * and end flag. The session id ties the record to a session. Getters and setters copy values as
 * given, with no checks.
 */
package com.jalnoren.aiolos.pojo;

/**
 * One page-path record: a view (sprite) activated inside a screen, with its order and the screen's
 * enter time and stay. "1" in the *IsEnd fields marks the last view or screen.
 */
public class PageTrackingBean {
    private String viewName;
    /**
     * Primitive counters and indexes default to 0, so a record that was never filled in reads as
     * the first index with no clicks.
     */
    private int viewClickCount;
    /**
     * Times and durations are longs that default to 0 until set.
     */
    private long viewFirstActiveTime;
    /**
     * There are two separate indexes: one counted over the whole session and one within the
     * current screen.
     */
    private int viewIndexInSession;
    private int viewIndexInScreen;
    private String sessionId;
    /**
     * The previous view and previous screen are names, not indexes, and may be null for the first
     * entry.
     */
    private String viewPrevious;
    /**
     * The end flags are strings, so an unset flag is null rather than "0". Test with
     * "1".equals(...).
     */
    private String viewIsEnd;
    private String screenName;
    private int screenIndexInSession;
    private long screenEnterTime;
    private long screenStayDuration;
    private String screenPrevious;
    private String screenIsEnd;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public int getViewClickCount() {
        return viewClickCount;
    }

    public void setViewClickCount(int viewClickCount) {
        this.viewClickCount = viewClickCount;
    }

    public long getViewFirstActiveTime() {
        return viewFirstActiveTime;
    }

    public void setViewFirstActiveTime(long viewFirstActiveTime) {
        this.viewFirstActiveTime = viewFirstActiveTime;
    }

    public int getViewIndexInSession() {
        return viewIndexInSession;
    }

    public void setViewIndexInSession(int viewIndexInSession) {
        this.viewIndexInSession = viewIndexInSession;
    }

    public int getViewIndexInScreen() {
        return viewIndexInScreen;
    }

    public void setViewIndexInScreen(int viewIndexInScreen) {
        this.viewIndexInScreen = viewIndexInScreen;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getViewPrevious() {
        return viewPrevious;
    }

    public void setViewPrevious(String viewPrevious) {
        this.viewPrevious = viewPrevious;
    }

    public String getViewIsEnd() {
        return viewIsEnd;
    }

    public void setViewIsEnd(String viewIsEnd) {
        this.viewIsEnd = viewIsEnd;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getScreenIndexInSession() {
        return screenIndexInSession;
    }

    public void setScreenIndexInSession(int screenIndexInSession) {
        this.screenIndexInSession = screenIndexInSession;
    }

    public long getScreenEnterTime() {
        return screenEnterTime;
    }

    public void setScreenEnterTime(long screenEnterTime) {
        this.screenEnterTime = screenEnterTime;
    }

    public long getScreenStayDuration() {
        return screenStayDuration;
    }

    public void setScreenStayDuration(long screenStayDuration) {
        this.screenStayDuration = screenStayDuration;
    }

    public String getScreenPrevious() {
        return screenPrevious;
    }

    public void setScreenPrevious(String screenPrevious) {
        this.screenPrevious = screenPrevious;
    }

    public String getScreenIsEnd() {
        return screenIsEnd;
    }

    public void setScreenIsEnd(String screenIsEnd) {
        this.screenIsEnd = screenIsEnd;
    }
}
