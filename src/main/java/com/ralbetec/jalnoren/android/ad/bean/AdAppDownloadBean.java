/*
 * Plain record of one app download, with public fields and matching getters and setters, so
 * callers may use either. downloadId and downloadTime are longs and start at 0; the URL and path
 * strings start null.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 应用下载记录（表 AdAppDownloadBean）
 */
public class AdAppDownloadBean {

    // DownloadManager 的下载ID
    public long downloadId;
    public String downloadUrl;
    // 本地文件
    public String path;
    public long downloadTime;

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
