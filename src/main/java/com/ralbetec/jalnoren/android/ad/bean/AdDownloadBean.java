/*
 * Record of one download, video or app, with public fields and accessors. type 1 marks a video and
 * every other value an app. A bean whose type was never set (0) therefore counts as an app.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 广告下载记录（表 AdDownloadBean）
 */
public class AdDownloadBean {

    // 1：视频广告，其他：应用
    public int type;
    // DownloadManager 的下载ID
    public long downloadId;
    public String downloadUrl;
    // 本地文件
    public String path;
    /**
     * A long like downloadId; 0 until set.
     */
    public long downloadTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }
}
