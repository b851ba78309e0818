/*
 * Seven abstract callbacks, so every listener implements all of them; each receives the task,
 * whose fields carry the download's state.
 */
package listener;

import app.download.DownloadTask;

/**
 * Events of one HLS (m3u8) download task, as the m3u8 downloader reports them. For a running task
 * the task's speed holds the share of segments done (0 to 1) and its file size the bytes per
 * second.
 */
public abstract class TaskListener {

    public abstract void onStart(DownloadTask task);

    public abstract void onConnected(DownloadTask task);

    /**
     * Reports a block by its index out of blockTotal, together with an offset value.
     */
    public abstract void onBlockProgress(DownloadTask task, long offset, int blockIndex, int blockTotal);

    public abstract void onProgress(DownloadTask task);

    public abstract void onComplete(DownloadTask task);

    public abstract void onCancel(DownloadTask task);

    public abstract void onFailure(DownloadTask task, Throwable throwable);
}
