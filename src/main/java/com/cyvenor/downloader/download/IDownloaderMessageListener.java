/*
 * Callback contract through which a download component reports per-task events (progress, finish,
 * error, removal, resume, slowness, MD5 check, report results and play errors), each tagged with
 * the integer task id and that task's DownloadDBInfo record.
 */
package com.cyvenor.downloader.download;

import com.cyvenor.downloader.net.entity.DownloadDBInfo;

public interface IDownloaderMessageListener {
    void onDownloadProgress(int taskID, DownloadDBInfo downloadDBInfo, String message);

    void onDownloadFinish(int taskID, DownloadDBInfo downloadDBInfo);

    /**
     * errCode is a plain integer; this interface defines no values for it.
     */
    void onDownloadError(int taskID, DownloadDBInfo downloadDBInfo, int errCode);

    void onRemove(int taskID, DownloadDBInfo downloadDBInfo);

    void onFreeFailed(int taskID, DownloadDBInfo downloadDBInfo, String result, String headMessage);

    void onDownloadResume(int taskID, DownloadDBInfo downloadDBInfo, String message);

    void onDownloadSlow(int taskID, DownloadDBInfo downloadDBInfo, String message);

    void onDownloadMD5CheckFinish(int taskID, DownloadDBInfo downloadDBInfo);

    void onReportThreeSuccess(int taskID, DownloadDBInfo downloadDBInfo);

    void onReportThreeFailed(int taskID, DownloadDBInfo downloadDBInfo, int errorCode);

    void onPlayError(int taskID, DownloadDBInfo downloadDBInfo);
}
