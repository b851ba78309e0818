/*
 * Private fields behind getters; uniqueId, url, name and the two flags also have setters, and
 * everything not set keeps its Java default. @Keep preserves the members' names.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import androidx.annotation.Keep;

/**
 * A download to hand to the system's download manager: what (type, unique id, URL, name), how
 * (notification, confirmation first) and the report URLs of its steps.
 */
@Keep
public class SystemDownloadBean {
    /** 0 APK, 1 video, 2 audio. */
    private int type;
    private String uniqueId;
    private String url;
    private String name;
    /**
     * Both flags read false until they are set through their setters.
     */
    private boolean showNotification;
    private boolean downloadConfirm;
    private String startDownloadUrl;
    private String downloadedUrl;
    private String startInstallUrl;
    private String installedUrl;

    /**
     * Reads 0 when never set, which the field comment maps to APK.
     */
    public int getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * uniqueId is stored as given; nothing here checks that it is unique.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL is stored as given, with no check that it is non-null or well formed.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }

    public String getStartDownloadUrl() {
        return startDownloadUrl;
    }

    public String getDownloadedUrl() {
        return downloadedUrl;
    }

    public String getStartInstallUrl() {
        return startInstallUrl;
    }

    public String getInstalledUrl() {
        return installedUrl;
    }
}
