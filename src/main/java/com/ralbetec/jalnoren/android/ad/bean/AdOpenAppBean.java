/*
 * Holds the settings used to open another app as plain mutable state. Four values are fixed at
 * construction and five more are filled in later through setters, with no checks or derived
 * values.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 跳转应用类。
 *
 */
public class AdOpenAppBean {
    /**
     * openType and jumpType are plain ints with no range check, so any value, including 0 or a
     * negative, is stored and returned as given.
     */
    private int openType;
    private String openApp;
    private String openAppKey;
    private String openSecretKey;
    private String packageName;
    private String linkUrl;
    /**
     * padPackageName and padLinkUrl are kept apart from packageName and linkUrl, and nothing here
     * copies one pair into the other when one is missing.
     */
    private String padPackageName;
    private String padLinkUrl;
    private int jumpType;

    /**
     * This is the only constructor, so these four values must be given up front. packageName,
     * linkUrl, padPackageName and padLinkUrl stay null, and jumpType stays 0, until their setters
     * run.
     */
    public AdOpenAppBean(int openType, String openApp, String openAppKey, String openSecretKey) {
        super();
        this.openType = openType;
        this.openApp = openApp;
        this.openAppKey = openAppKey;
        this.openSecretKey = openSecretKey;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getOpenApp() {
        return openApp;
    }

    public void setOpenApp(String openApp) {
        this.openApp = openApp;
    }

    public String getOpenAppKey() {
        return openAppKey;
    }

    public void setOpenAppKey(String openAppKey) {
        this.openAppKey = openAppKey;
    }

    public String getOpenSecretKey() {
        return openSecretKey;
    }

    public void setOpenSecretKey(String openSecretKey) {
        this.openSecretKey = openSecretKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPadPackageName() {
        return padPackageName;
    }

    public void setPadPackageName(String padPackageName) {
        this.padPackageName = padPackageName;
    }

    public String getPadLinkUrl() {
        return padLinkUrl;
    }

    public void setPadLinkUrl(String padLinkUrl) {
        this.padLinkUrl = padLinkUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
