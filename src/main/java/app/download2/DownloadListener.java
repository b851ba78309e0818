/*
 * Callback contract for one download's lifecycle; every event carries the download URL, and
 * DownloadTask raises them from its network callback.
 */
package app.download2;

public interface DownloadListener {
    void onDownloadStarted(String url);

    void onDownloadCompleted(String url, String filePath);

    void onDownloadFailed(String url, int errorCode, String errorMessage);

    void onDownloadCanceled(String url);

    void onDownloadPaused(String url);

    void onProgressUpdate(String url, long downloadedSize, long totalSize);
}
