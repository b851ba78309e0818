/*
 * Holds one page-visit record: the session it belongs to, the page it came from and the page
 * itself, start and end timestamps, app version, a numeric type, stay duration and an integer id.
 * It is a plain mutable bean with no validation, so each setter stores what it is given, including
 * null strings and negative times. Nothing here links the fields, and stayDuration is not computed
 * from pageStartTime and pageEndTime, so callers must set it and keep it consistent themselves.
 */
package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * @Desc: 页面访问的实体对象
 */
public class PageEntry {

    /**
     * Integer record id. It stays 0 until setId is called.
     */
    private int id;
    //session ID，标志这次进入app的页面流
    private String sessionId;
    //页面进入的来源Id
    private String pageNameFromEntrance;
    //页面id
    private String pageName;
    //页面开始时间
    private long pageStartTime;
    //页面结束时间
    private long pageEndTime;
    //app版本号
    private String appVersion;
    //类型
    private int type;
    //页面停留时长
    private long stayDuration;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPageNameFromEntrance() {
        return pageNameFromEntrance;
    }

    public void setPageNameFromEntrance(String pageNameFromEntrance) {
        this.pageNameFromEntrance = pageNameFromEntrance;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

    public long getPageEndTime() {
        return pageEndTime;
    }

    public void setPageEndTime(long pageEndTime) {
        this.pageEndTime = pageEndTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored value only. With start 1000 and end 4000, this still reads 0 unless
     * setStayDuration(3000) was called.
     */
    public long getStayDuration() {
        return this.stayDuration;
    }

    public void setStayDuration(long stayDuration) {
        this.stayDuration = stayDuration;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Wraps the string fields in quotes and prints unset ones as null, for example
        // sessionId='null'.
        return "PageEntry{" +
                "id=" + id +
                ", sessionId='" + sessionId + '\'' +
                ", pageNameFromEntrance='" + pageNameFromEntrance + '\'' +
                ", pageName='" + pageName + '\'' +
                ", pageStartTime=" + pageStartTime +
                ", pageEndTime=" + pageEndTime +
                ", appVersion='" + appVersion + '\'' +
                ", type=" + type +
                ", stayDuration=" + stayDuration +
                '}';
    }
}
