package com.ralbetec.jalnoren.android.download.ifs;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

import app.download.impl.DownloadServicePresenter;
import org.xutils.ex.DbException;

import state.DownloadState;

/**
 * 下载视频接口
 */
public interface IDownloadVideoListener extends IProvider {

    /**
     * 删除下载
     * @param downloadInfo
     * @throws DbException
     */
    void deleteDownload(DownloadInfo downloadInfo) throws DbException;

    /**
     * 开始下载
     * @param downloadInfo
     * @throws DbException
     */
    void startDownload(DownloadInfo downloadInfo) throws DbException;

    /**
     * 取消下载
     * @param downloadInfo
     */
    void cancelDownload(DownloadInfo downloadInfo);

    /**
     * 暂停所有下载
     */
    void pauseAllDownloads();

    /**
     * 添加下载回调
     * @param downloadInfo
     * @param DownloadState
     * @throws DbException
     */
    void addDownloadCallback(DownloadInfo downloadInfo, DownloadState DownloadState) throws DbException;

    /**
     * 添加专辑下载
     * @param downloadAlbumBean
     * @param albumName
     * @param albumImage
     * @param albumDescribe
     * @param language
     * @param sysTag
     * @param bundleType
     * @param albumNumber
     * @param albumSource
     * @param albumFileLenght
     * @param albumId
     * @param DownloadState
     * @param videoQuality
     * @param albumPriceInfo
     * @param type
     * @throws DbException
     */
    void addAlbumDownload(DownloadAlbumBean downloadAlbumBean, String albumName, String albumImage,
                          String albumDescribe, String language, String sysTag, String bundleType, int albumNumber, String albumSource,
                          long albumFileLenght, int albumId, DownloadState DownloadState,
                          int videoQuality, int type, String albumSubTitle, String albumPriceInfo,
                          int priceType) throws DbException;

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 保存专辑下载
     * @param downloadAlbumBean
     * @param albumName
     * @param albumImage
     * @param albumDescribe
     * @param language
     * @param sysTag
     * @param albumNumber
     * @param albumSource
     * @param albumFileLenght
     * @param albumId
     * @param DownloadState
     * @param albumType
     * @param albumSubTitle
     * @param priceType
     * @throws DbException
     */
    void saveAlbumDownload(DownloadAlbumBean downloadAlbumBean, String albumName, String albumImage, String albumDescribe, String language, String sysTag, int albumNumber, String albumSource, String albumSubTitle, long albumFileLenght, int albumId, DownloadState DownloadState, int albumType, String albumPriceInfo, String language2, int priceType) throws DbException;

    /**
     * 更新专辑下载
     * @param downloadAlbumBean
     * @param albumName
     * @param albumImage
     * @param albumDescribe
     * @param language
     * @param sysTag
     * @param albumNumber
     * @param albumSource
     * @param albumSubTitle
     * @param albumFileLenght
     * @param albumId
     * @param albumType
     * @param DownloadState
     * @param videoQuality
     * @param albumPriceInfo
     * @param priceType
     * @param language2
     * @param bundleType
     * @param albumType2
     * @throws DbException
     */
    void updateAlbumDownload(DownloadAlbumBean downloadAlbumBean, String albumName, String albumImage, String albumDescribe, String language, String sysTag, int albumNumber, String albumSource, String albumSubTitle, long albumFileLenght, int albumId, int albumType, DownloadState DownloadState, int videoQuality, String albumPriceInfo, int priceType, String language2, String bundleType, int albumType2) throws DbException;

    /**
     * 根据sourceId及sourceKey获取相应的下载对象
     * @param sourceId
     * @param sourceKey
     */
    DownloadInfo findDownloadInfo(String sourceId, String sourceKey);

    /**
     * 该专辑可否添加下载
     * @param downloadAlbumBean
     * @param albumName
     * @param albumImage
     * @param albumDescribe
     * @param language
     * @param sysTag
     * @param albumNumber
     * @param albumSource
     * @param albumId
     * @param albumType
     * @param videoQuality
     * @param albumPriceInfo
     * @param language2
     * @return 是否可添加下载
     */
    boolean canAddAlbumDownload(DownloadAlbumBean downloadAlbumBean, String albumName, String albumImage, String albumDescribe, String language, String sysTag, int albumNumber, String albumSource, int albumId, int albumType, int videoQuality, String albumPriceInfo, String language2);

    /**
     * 检查下载状态
     */
    boolean checkDownloadState(String sourceId, String sourceKey, String downloadState, boolean isDownload);

    /**
     * Declares no DownloadException, unlike startDownload and retryDownload, so callers need no
     * try block for it.
     */
    void refreshDownloads();

    /**
     * 恢复下载
     */
    void resumeDownloads();

    /**
     * 清除下载队列
     */
    void clearDownloadQueue();

    /**
     * 根据sourceId及sourceKey删除下载
     * @param sourceId
     * @param sourceKey
     */
    void removeDownloadBySource(String sourceId, String sourceKey);

    /**
     * 重试下载
     */
    void retryDownload(DownloadInfo downloadInfo) throws DbException;

    /**
     * 开始所有的下载
     */
    void startAllDownloads();

    /**
     * 初始化下载
     */
    void initDownloads();

    /**
     * 判断是否已下载完成
     * @param downloadInfo 视频信息
     */
    boolean isFinished(DownloadInfo downloadInfo);

    /**
     * 重置下载
     */
    void resetDownloads();

    /**
     * 错误存储
     *
     * @param downloadInfo 下载信息
     */
    void errorAllDownload(DownloadInfo downloadInfo);

    /**
     * 判断下载任务是否在运行
     *
     * @param downloadInfo 下载任务
     * @return 是否
     */
    boolean isTaskRunning(DownloadInfo downloadInfo);

    /**
     * 设置下载暂停
     *
     * @param downloadInfo 视频下载信息
     * @param paused       是否暂停
     */
    void setDownloadPaused(DownloadInfo downloadInfo, boolean paused);

    /**
     * 注册监听
     *
     * @param downloadServicePresenter
     */
    void registerListener(DownloadServicePresenter downloadServicePresenter);
}
