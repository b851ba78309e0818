/*
 * Plain data holder for an announcement, update or gray release entry: a title, content, a target
 * code and URL, an integer version ID, and a nested AppInfoBean with an app's package name, size
 * and name. Every member is a simple getter or setter with no checks, so null strings and a zero
 * verID pass through as given.
 */
package com.ralbetec.jalnoren.config.business.song.annunciate;

import com.ralbetec.jalnoren.config.base.BaseModel;

/**
 * 公告,更新,灰度 通用接口
 */

public class AnnunciateConfigBean extends BaseModel {
    private String annunciateTitle;
    private String annunciateContent;
    private String targetCode;
    private String targetUrl;
    /**
     * Stays 0 when never set.
     */
    private int verID;
    /**
     * Null until set, so callers reading the nested fields must check it first.
     */
    private AppInfoBean appInfo;

    public String getAnnunciateTitle() {
        return annunciateTitle;
    }

    public void setAnnunciateTitle(String annunciateTitle) {
        this.annunciateTitle = annunciateTitle;
    }

    public String getAnnunciateContent() {
        return annunciateContent;
    }

    public void setAnnunciateContent(String annunciateContent) {
        this.annunciateContent = annunciateContent;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getVerID() {
        return verID;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Static nested, so it can be created without an outer instance. appsize is kept as a String,
     * not a number.
     */
    public static class AppInfoBean extends BaseModel{
        private String packagename;
        private String appsize;
        private String appname;
        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getAppsize() {
            return appsize;
        }

        public void setAppsize(String appsize) {
            this.appsize = appsize;
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

    }

}
