/*
 * Plain holder for one navigation step within a session: the page reached, the page it was opened
 * from and when, with no logic of its own. Fields stay null or 0 until their setters are called.
 */
package com.ralbetec.android.analysis.sharjah.bean;

/**
 * 页面路径：某页面从哪个页面进入
 */
public class UserPathDataEntry {
    private String sessionID;
    private String pageName;
    private String fromPageName;
    private long createDate;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getFromPageName() {
        return fromPageName;
    }

    public void setFromPageName(String fromPageName) {
        this.fromPageName = fromPageName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
