package com.teltenix.downloadfile.listener;

import com.teltenix.db.dao3.FileDownloadInfo;

/**
 * Stand-in for the ad SDK's download record store (not in the tree): the records of downloads
 * by file URL.
 */
public interface DownloadRecord {
    FileDownloadInfo getDownloadFile(String url);

    void inserFiledownInfo(FileDownloadInfo info);

    void updateFiledownInfo(FileDownloadInfo info);
}
