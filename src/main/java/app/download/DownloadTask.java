/*
 * Holds the mutable record of one download: its URL, size, bytes done, speed, status, priority and
 * callback, exposed through plain getters and setters. Identity rests on the URL alone, so two
 * tasks for one address count as equal in hash-based collections.
 */
package app.download;

/**
 * 描述：下载任务
 */

public class DownloadTask {

    /**
     * 任务回调
     */
    private TaskCallback callback;

    /**
     * 下载速度
     */
    private float speed;

    /**
     * 任务状态
     */
    private int status;

    /**
     * 已经下载的字节数
     */
    private long downloadedBytes;

    /**
     * 请求url
     */
    private String url;

    /**
     * 文件大小
     */
    private long fileSize;

    private int priority = 0;


    /**
     * Private, so code outside this class builds tasks through the URL constructor.
     */
    private DownloadTask() {

    }

    /**
     * Equal only when both URLs match by String.equals; a task whose URL is null equals nothing,
     * not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadTask) {
            DownloadTask other = (DownloadTask) obj;
            if (this.url != null && this.url.equals(other.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Agrees with equals: same URL, same hash; a null URL hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.url != null ? this.url.hashCode() : 0;
    }

    public DownloadTask(String url) {
        this.url = url;
    }

    public TaskCallback getCallback() {
        return this.callback;
    }

    public float getSpeed() {
        return this.speed;
    }

    public int getStatus() {
        return this.status;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getUrl() {
        return this.url;
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }
}
