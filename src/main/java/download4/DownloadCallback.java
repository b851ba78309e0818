/*
 * Base for download listeners; ProgressResponseBody posts onProgress to the main thread with the
 * bytes received so far and the total.
 */
package download4;

import java.io.File;

/**
 * 下载回调
 **/
public abstract class DownloadCallback {

    public abstract void onStart(DownloadInfo2 downloadInfo);

    public abstract void onProgress(long progress, long total);

    public abstract void onStateChanged(DownloadInfo2 downloadInfo);

    public abstract void onFinished(File file);

    public abstract void onFailed(String msg);
}
