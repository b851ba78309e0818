/*
 * Declares the routable download service that callers use to look up, queue, start, pause, resume,
 * remove and delete downloads, and to register listeners for content-type changes.
 * DownloadServicePresenter implements it and passes each action on to one provider chosen per
 * download.
 */
package com.ralbetec.jalnoren.android.download;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.xutils.ex.DbException;

import state.DownloadState;

public interface DownloadService extends IProvider{

    /**
     * Callback added through addDownloadListener; the presenter's notifyTypeChanged calls
     * onChanged on every registered listener in the order they were added.
     */
    public interface DownloadTypeListener {
        void onChanged(DownloadInfo.ContentType type);
    }

    public DownloadInfo getVideoInfoBySourceId(String sourceId);

    public DownloadInfo getApkInfoByPackage(String packageName);

    public boolean startDownloadTask(String url, String appName,
                                     String packageName, String packageId,
                                     String sourceId,
                                     String imageUrl);

    public void addAlbumTask(DownloadAlbumBean downloadInfo, String appName, String packageName,
                             String fileSave, String cover, int forceUpdate
            , String vfUrl, String vfMD5, long vfSize, int isDemoVersion, DownloadState state) throws DbException;

    public void startDownload(DownloadInfo downloadInfo);

    public void pauseDownload(DownloadInfo downloadInfo);

    /**
     * Takes a source id rather than a DownloadInfo; the presenter resolves the id among video
     * downloads only.
     */
    public void removeDownload(String sourceId);

    public void notifyDownloadChanged(DownloadInfo downloadInfo);

    public void addDownloadListener(DownloadTypeListener listener);

    public void removeDownloadListener(DownloadTypeListener listener);

    void resumeDownload(DownloadInfo downloadInfo);

    void deleteDownload(DownloadInfo downloadInfo);

}
