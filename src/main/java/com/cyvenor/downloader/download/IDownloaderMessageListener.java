package com.cyvenor.downloader.download;

import com.cyvenor.downloader.net.entity.DownloadDBInfo;

/**
 * Every callback passes an int and the affected DownloadDBInfo first; the String or int arguments
 * after them differ from event to event.
 */
public interface IDownloaderMessageListener {
    void onDownloadProgress(int i, DownloadDBInfo downloadDBInfo, String str);

    void onDownloadFinish(int i, DownloadDBInfo downloadDBInfo);

    void onDownloadError(int i, DownloadDBInfo downloadDBInfo, int i2);

    void onRemove(int i, DownloadDBInfo downloadDBInfo);

    void onFreeFailed(int i, DownloadDBInfo downloadDBInfo, String str, String str2);

    void onDownloadResume(int i, DownloadDBInfo downloadDBInfo, String str);

    void onDownloadSlow(int i, DownloadDBInfo downloadDBInfo, String str);

    void onDownloadMD5CheckFinish(int i, DownloadDBInfo downloadDBInfo);

    void onReportThreeSuccess(int i, DownloadDBInfo downloadDBInfo);

    void onReportThreeFailed(int i, DownloadDBInfo downloadDBInfo, int i2);

    void onPlayError(int i, DownloadDBInfo downloadDBInfo);
}
