/*
 * Contract for one download provider that the presenter routes work to. The presenter calls attach
 * once, when it first loads the provider; after that, start, pause, resume, remove, delete, album
 * and change calls arrive for downloads of that provider's kind.
 */
package com.ralbetec.jalnoren.android.download;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.download.service.DownloadServicePresenter;

import org.xutils.ex.DbException;

import state.DownloadState;

public interface IDownloadVideoListener extends IProvider {

    void attach(DownloadServicePresenter presenter);

    void startDownload(DownloadInfo downloadInfo);

    void pauseDownload(DownloadInfo downloadInfo);

    void removeDownload(String sourceId);

    /**
     * The presenter forwards each change to every provider it has loaded, not just the one
     * selected last.
     */
    void notifyDownloadChanged(DownloadInfo downloadInfo);

    public void addAlbumTask(DownloadAlbumBean downloadInfo, String appName, String packageName,
                             String fileSave, String cover, int forceUpdate
            , String vfUrl, String vfMD5, long vfSize, int isDemoVersion, DownloadState state) throws DbException;

    void resumeDownload(DownloadInfo downloadInfo);

    void deleteDownload(DownloadInfo downloadInfo);
}
