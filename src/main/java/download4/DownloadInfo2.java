/*
 * Serializable record of one download, stored by its url in the map that SpObjectStore persists,
 * while ProgressResponseBody fills in the total, progress and state as bytes arrive.
 */
package download4;

import java.io.Serializable;

/**
 * 下载信息
 **/
public class DownloadInfo2 implements Serializable {
    private String url;
    private String targetUrl;//最终url地址
    private String fileName;
    /**
     * Counts bytes from the start of the file, including bytes saved in earlier sessions.
     */
    private long progress;//当前进度
    private long total;//总进度
    /**
     * Stays 0 until ProgressResponseBody sets it to 1 on a read.
     */
    private int downloadState;//下载状态

    public DownloadInfo2(String url) {
        this.url = url;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public long getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
