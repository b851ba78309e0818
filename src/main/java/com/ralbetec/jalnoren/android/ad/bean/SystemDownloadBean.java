/*
 * Describes one request to the system downloader: what to fetch and under what name, how the
 * confirmation dialog and the notification behave, and whether it is a video ad or an app.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 系统下载器的一次下载请求
 */
public class SystemDownloadBean {

    // 1：视频广告，其他：应用
    public int type;
    /**
     * url, name and desc are free strings with no checks here; type selects the video-ad handling
     * only when it is exactly 1, and every other value, including the default 0, counts as an app.
     */
    public String url;
    public String name;
    public String desc;
    // "应用名,说明"
    public String downloadDialogTitle;
    // 下载前是否确认
    public boolean downloadConfirm;
    // 通知栏是否显示
    public boolean showNotification;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadDialogTitle() {
        return downloadDialogTitle;
    }

    public void setDownloadDialogTitle(String downloadDialogTitle) {
        this.downloadDialogTitle = downloadDialogTitle;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }
}
