/*
 * Singleton that returns the download recorded for a source id by delegating to DownloadManager.
 * The language argument is always the empty string, so no language is ever chosen here.
 */
package com.ralbetec.jalnoren.android.download;

/**
 * The older play screen's download lookup (VideoPlaySdkActivity): the video download recorded for
 * a source id, read from the download module through DownloadManager. The older version has no
 * album languages, so the default language's download is the one returned.
 */
public class DownloadManager2 {
    private static final DownloadManager2 instance = new DownloadManager2();

    public static DownloadManager2 getInstance() {
        return instance;
    }

    public DownloadInfo getDownloadInfo(String sourceId) {
        return DownloadManager.findDownloadInfoBySourceId(sourceId, "");
    }
}
