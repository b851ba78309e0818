/*
 * Gives the rest of the app static entry points to the download component, and nearly every method
 * forwards its arguments unchanged to one app.download3.DownloadManager instance. That instance is
 * fetched through getDownloadModule on each call, which prefers the module registered under
 * "download" in ModuleManager and otherwise builds and initialises a BBDownload. getInstance
 * instead resolves a DownloadService through ARouter, and getDownloadSettings reads a FileHelper
 * from ServiceLocator, so neither of them touches the module. The class keeps no state of its own.
 */
package com.ralbetec.jalnoren.android.download;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;

import app.download3.FileHelper;
import downloadsettings.ServiceLocator;
import app.log2.Logger;
import app.video.config.VideoDbConfig;

/**
 * @description 下载模块管理类
 */
public class DownloadManager {
    /**
     * 下载服务（旧版接口，路由 /download/impl 的 DownloadServicePresenter）
     */
    public static DownloadService getInstance() {
        // The service is looked up through ARouter by interface type on every call, and nothing is
        // cached here.
        return ARouter.getInstance().navigation(DownloadService.class);
    }

    /**
     * 是否支持下载
     */
    public static boolean isDownloadEnabled() {
        // Returns a fixed false whatever the module state, so callers that check it take the
        // no-download path.
        return false;
    }

    /**
     * 获取下载模块，未加入模块管理时重新初始化
     */
    private static app.download3.DownloadManager getDownloadModule() {
        // The cast assumes whatever is registered under "download" is an
        // app.download3.DownloadManager, and a module of another type would make it throw
        // ClassCastException.
        app.download3.DownloadManager downloadModule = (app.download3.DownloadManager) ModuleManager.getModule("download");
        if (downloadModule == null) {
            Logger.logWarning("===DownloadManager===下载组件没有加入模块管理，重新初始化下载组件！");
            // As a fallback, a BBDownload is built from the app context and gets init with
            // VideoDbConfig before it is returned, so callers never receive it uninitialised. This
            // method does not store the result, so while ModuleManager has no such module, every
            // call repeats this path.
            downloadModule = BBDownload.getInstance(ModuleManager.getAppContext(), false);
            ((BBDownload) downloadModule).init(VideoDbConfig.getInstance());
        }
        return downloadModule;
    }

    /**
     * 获取下载设置
     */
    public static FileHelper getDownloadSettings() {
        // This comes from ServiceLocator rather than from getDownloadModule, so reading settings
        // never triggers the fallback initialisation.
        return ServiceLocator.getFileHelper();
    }

    /**
     * 更新免费专辑的数据库字段
     * @param albumId
     */
    public static void updateFreeAlbumBean(int albumId, String albumSource) {
        getDownloadModule().updateDownloadAlbumBeanByFree(albumId, albumSource);
    }

    /**
     * 保存下载
     *
     * @param info
     */
    public static void saveDownloadInfo(DownloadInfo info) {
        getDownloadModule().saveDownloadInfo(info);
    }

    /***
     *
     * @param info
     */
    public static void saveDownloadInfoAlt(DownloadInfo info) {
        // Calls the module's saveDownloadInfo2, while saveDownloadInfo in this class calls the
        // module's saveDownloadInfo.
        getDownloadModule().saveDownloadInfo2(info);
    }

    /**
     * 根据sameSourceKey保存下载
     *
     * @param info
     * @param sameSourceKey
     */
    public static void saveDownloadInfoWithKey(DownloadInfo info, String sameSourceKey) {
        // Calls the overload of the module's saveDownloadInfo that also takes sameSourceKey,
        // whereas the one-argument saveDownloadInfo above calls the module without it.
        getDownloadModule().saveDownloadInfo(info, sameSourceKey);
    }

    /**
     * 根据sourceId及contentType获取相应的下载任务对象
     *
     * @param sourceId
     * @param contentType
     */
    public static DownloadInfo findDownloadInfoBySourceId(String sourceId, String contentType) {
        return getDownloadModule().getDownloadInfoBySourceId(sourceId, contentType);
    }

    /**
     * 更新下载
     *
     * @param info
     */
    public static void updateDownloadInfo(DownloadInfo info) {
        getDownloadModule().updateDownloadInfo(info);
    }

    /**
     * 判断下载完成状态下的文件是否不存在
     *
     * @param info
     */
    public static boolean isFileGoneOnFinished(DownloadInfo info) {
        // Uses the module's isFileDisappearOnFinishedState, which is a separate check from the one
        // isFileOrTaskGoneOnFinished calls.
        return getDownloadModule().isFileDisappearOnFinishedState(info);
    }

    /**
     * 判断下载完成状态下的文件或任务是否不存在
     * @param info
     */
    public static boolean isFileOrTaskGoneOnFinished(DownloadInfo info) {
        return getDownloadModule().isFileOrTaskDisapperOnFinishedState(info);
    }

    /**
     * 移除下载
     *
     * @param info
     */
    public static void removeDownloadInfo(DownloadInfo info) {
        getDownloadModule().removeDownload(info);
    }

    /**
     * 更新老下载数据
     *
     * @param info
     * @param oldState
     * @param newState
     */
    public static void updateOldDownloadInfo(DownloadInfo info, int oldState, int newState) {
        getDownloadModule().updateOldDownloadInfo(info, oldState, newState);
    }

    /**
     * 获取下载服务
     */
    public static IDownloadVideoListener getDownloadService(int forDownloadType) {
        // forDownloadType is passed through unchanged, and the module decides which
        // IDownloadVideoListener comes back.
        return getDownloadModule().getDownloadService(forDownloadType);
    }

    /**
     * 错误存储
     *
     * @param downloadInfo 下载信息
     */
    public static void errorAllDownload(DownloadInfo downloadInfo) {
        getDownloadModule().errorAllDownload(downloadInfo);
    }

    /**
     * 获取存入数据库的视频下载专辑信息
     *
     * @param albumId
     * @param albumSource
     */
    public static DownloadAlbumBean getVideoDownloadAlbumBean(int albumId, String albumSource) {
        // The module's result is returned as is, so any null it gives for an unknown album reaches
        // the caller.
        return getDownloadModule().getVideoDownloadAlbumBean(albumId, albumSource);
    }

    /**
     * 设置视频加密
     *
     * @param videoEncryptEnabled
     */
    public static void setVideoEncryptEnabled(boolean videoEncryptEnabled) {
        getDownloadModule().setCanVideoEncrypt(videoEncryptEnabled);
    }
}
