/*
 * Exposes one download manager object that fronts video, audio, apk and game downloads and
 * implements the DownloadManager interface. Nearly every method passes its arguments unchanged to
 * a single DownloadServicePresenter created in the constructor and returns its result, so the real
 * behaviour lives there; the exceptions call OkHttpDownloader or VideoDbConfig directly or answer
 * module queries. getInstance creates the object, and init(VideoDbConfig) is where the presenter
 * receives the application context and config and where this object is registered with
 * ModuleManager. As a BaseModule it also reports its name, version, dependencies and
 * implementation to the module system.
 */
package com.ralbetec.jalnoren.android.download;

import android.content.Context;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleImplFactory;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;

import java.util.List;

import app.video.config.VideoDbConfig;
import app.download3.DownloadManager;
import app.download.impl.DownloadServicePresenter;
import org.xutils.ex.DbException;
import game.GameDownloadTask;
import http.OkHttpCallback;
import http.OkHttpDownloader;
import state.DownloadState;

/**
 * @Description 下载业务封装实现
 */
public class BBDownload extends BaseModule implements DownloadManager {
    /**
     * volatile makes the fully built object visible to other threads, which the double-checked
     * locking in getInstance relies on.
     */
    private volatile static BBDownload bbDownload;
    public final static int DOWNLOAD_FILE_TYPE_MP4 = 0;
    public final static int DOWNLOAD_FILE_TYPE_HLS = 1;//m3u8视频
    public final static int DOWNLOAD_FILE_TYPE_MOV = 2;

    public static final int MAX_DOWN_NUM = 3;
    /**
     * Becomes true only after init succeeds and is set back to false if init throws; isInit()
     * reports it.
     */
    private Boolean isInit = false;

    /**
     * 下载的具体实现类
     */
    private final DownloadServicePresenter downloadImpl;

    /**
     * 获取下载管理器的实例对象
     */
    public static BBDownload getInstance(Context context, boolean isDebug) {
        // The outer null check skips locking once the object exists; the inner one stops two
        // threads that both saw null from each creating an object. Only the first call's context
        // and isDebug are used, and later calls get the existing object while their arguments are
        // ignored.
        if (bbDownload == null) {
            synchronized (BBDownload.class) {
                if (bbDownload == null) {
                    bbDownload = new BBDownload(context, isDebug);
                }
            }
        }
        return bbDownload;
    }

    /**
     * Private, so getInstance is the only way to obtain an object; BaseModule receives context and
     * isDebug, and desc() reads the latter.
     */
    private BBDownload(Context context, boolean isDebug) {
        super(context, isDebug);
        downloadImpl = new DownloadServicePresenter();
    }

    /**
     * Forwards its 18 arguments by position to the 19-parameter overload below, placing an empty
     * string in the extraTag slot just before displayWay; any DbException from the presenter
     * passes through.
     */
    public void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String albumID, String albumName,
                                           String mediaID,
                                           String mediaName, String url, int downloadType, String saveFilePath, String scheme, long size,
                                           int type, int priority, DownloadState state, int videoQuality, String currentPlayChangePage, int addIndex, String currentPage, int displayWay) throws DbException {
        addVideoDownloadFromAction(downloadAlbumBean,
                albumID,
                albumName,
                mediaID,
                mediaName,
                url,
                downloadType,
                saveFilePath,
                scheme,
                size,
                type,
                priority,
                state,
                videoQuality,
                currentPlayChangePage,
                addIndex,
                currentPage,
                "",
                displayWay);
    }

    /**
     * Delegating overrides such as this one meet the DownloadManager contract by passing straight
     * to the presenter, so a caller holding only a DownloadManager reference gets the same
     * behaviour.
     */
    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        downloadImpl.saveDownloadInfo(downloadInfo);
    }

    /**
     * Same as the one-argument form, except that currentPlayChangePage also goes to the presenter.
     */
    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo, String currentPlayChangePage) {
        downloadImpl.saveDownloadInfo(downloadInfo, currentPlayChangePage);
    }

    @Override
    public void saveDownloadInfo2(DownloadInfo downloadInfo) {
        downloadImpl.saveDownloadInfo2(downloadInfo);
    }

    @Override
    public void updateDownloadAlbumBeanByFree(int displayWay, String albumID) {
        downloadImpl.updateDownloadAlbumBeanByFree(displayWay, albumID);
    }

    /**
     * Removes a listener given to addDownloadCountChangeListener; both go through the same
     * presenter, so additions and removals should be paired to avoid leaving a listener
     * registered.
     */
    public void removeDownloadCountChangeListener(DownloadInfoCallback downloadCountChangeListener) {
        downloadImpl.removeListener(downloadCountChangeListener);
    }

    /**
     * The packageName form narrows the presenter's getTasksByType query; getDownloadInfoListByType
     * further down uses the form without it.
     */
    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.ContentType contentType, String packageName) {
        return downloadImpl.getTasksByType(contentType, packageName);
    }

    /**
     * @description 获取所有视频下载队列
     */
    public List<DownloadInfo> getDownloadInfoList() {
        return downloadImpl.getAllTasks();
    }

    /**
     * Returns the presenter's checkVideoLimit result; there packNames comes before fidId, the
     * reverse of this method's parameter order.
     */
    public boolean addVideoDownloadTask(String url,
                                        String appendPkgName,
                                        String name,
                                        String iconPath,
                                        String savePath,
                                        int type, int fidId, String packNames, String userViewId) {
        return downloadImpl.checkVideoLimit(url, appendPkgName, name, iconPath, savePath, type, packNames, fidId, userViewId);
    }

    public void stopDownload(DownloadInfo info) throws DbException {
        downloadImpl.startTask(info);
    }

    /**
     * Sets the task to a state chosen by the caller, unlike the one-argument form.
     */
    public void stopDownload(DownloadInfo info, DownloadState state) throws DbException {
        downloadImpl.changeTaskState(info, state);
    }

    public void stopDownloadInterrupt(DownloadInfo info) throws DbException {
        downloadImpl.resumeTask(info);
    }

    public void resumeDownload(DownloadInfo info) {
        downloadImpl.startDownload(info);
    }

    /**
     * 专辑数据更新
     */
    public void updateDownloadAlbumBean(DownloadAlbumBean db) {
        downloadImpl.saveAlbum(db);
    }

    /**
     * The overload is chosen by the argument's static type: a DownloadInfo goes to
     * decreaseAlbumCount, a DownloadAlbumBean to saveAlbum.
     */
    public void updateDownloadAlbumBean(DownloadInfo db) {
        downloadImpl.decreaseAlbumCount(db);
    }


    /**
     * 专辑数据删除
     */
    public void deleteDownloadAlbumBean(String packName, String albumID) {
        downloadImpl.deleteAlbumByFilter(packName, albumID);
    }

    /**
     * 专辑数据删除
     */
    public void deleteDownloadAlbumBean(DownloadAlbumBean db, int download, boolean needDeleteFiles) {
        // download and needDeleteFiles reach the presenter unchanged; the two-argument overload
        // below takes a filterVideoType instead.
        downloadImpl.deleteAlbum(db, download, needDeleteFiles);
    }

    /**
     * 专辑数据删除
     */
    public void deleteDownloadAlbumBean(DownloadAlbumBean db, int filterVideoType) {
        downloadImpl.deleteAlbum(db, filterVideoType);
    }

    public void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String albumID, String albumName, String mediaID, String mediaName,
                                           String url, int downloadType, String schemeType, String downloadFileType, long totalLength,
                                           int videoType, int addFrom,
                                           DownloadState downloadStates, int sourceType, String url1, int videoQuality, String currentPlayChangePage, String extraTag, int displayWay) throws DbException {
        // All 19 arguments reach addAlbumDownload in the order received.
        downloadImpl.addAlbumDownload(downloadAlbumBean,
                albumID,
                albumName,
                mediaID,
                mediaName,
                url,
                downloadType,
                schemeType,
                downloadFileType,
                totalLength,
                videoType,
                addFrom,
                downloadStates,
                sourceType,
                url1,
                videoQuality,
                currentPlayChangePage,
                extraTag,
                displayWay);
    }

    public void addAudioDownloadFromAction(int addFrom,
                                           String audioType,
                                           String saveFilePath,
                                           String downloadFileName,
                                           String albumId,
                                           String albumName,
                                           String mediaId,
                                           String mediaName,
                                           String url,
                                           String image,
                                           int quality,
                                           String authorId,
                                           String authorName,
                                           int fileStorageType,
                                           String md5,
                                           long totalLength,
                                           String token,
                                           String currentPlayChangePage,
                                           long lastUpdateTime,
                                           int displayWay,
                                           DownloadState downloadStates,
                                           int sourceType,
                                           String gameId) throws DbException {
        // All 23 arguments reach addDownloadTask in the order received, with nothing checked here.
        downloadImpl.addDownloadTask(addFrom,
                audioType,
                saveFilePath,
                downloadFileName,
                albumId,
                albumName,
                mediaId,
                mediaName,
                url,
                image,
                quality,
                authorId,
                authorName,
                fileStorageType,
                md5,
                totalLength,
                token,
                currentPlayChangePage,
                lastUpdateTime,
                displayWay,
                downloadStates,
                sourceType,
                gameId);
    }

    /**
     * 非专辑下载数据添加
     */
    public void addDownloadFromTask(DownloadInfo db) throws DbException {
        downloadImpl.deleteTask(db);
    }

    public void updateVideoDownloadInfo(DownloadInfo downloadInfo) {
        downloadImpl.addVideoTask(downloadInfo);
    }

    public boolean addVideoDownloadTask(DownloadAlbumBean db, String url, String appendPkgName, String albumName, String mediaName, String url1, int showType, String localPath, int quality, int subType, int time, int clickSwitch, String interval, String currentPage) {
        return downloadImpl.addVideoDownloadTask(db, url, appendPkgName, albumName, mediaName, url1, showType, localPath, quality, subType, time, clickSwitch, interval, currentPage);
    }

    public boolean addAudioDownloadTask(DownloadAlbumBean db, String appendPkgName, String albumName, String mediaName, int dv, String localDir, String itemName, int quality, String url, String image, String md5, String songId, long fileSize, String fromAlbumId, String fromAlbumName) {
        return downloadImpl.addAlbumTask(db, appendPkgName, albumName, mediaName, dv, localDir, itemName, quality, url, image, md5, songId, fileSize, fromAlbumId, fromAlbumName);
    }

    public boolean addApkDownloadTask(String apkName, String appendPkgName, String url, String backupAppName, String localPath, String iconPath) {
        return downloadImpl.isTaskExist(apkName, appendPkgName, url, backupAppName, localPath, iconPath);
    }

    public boolean addGameDownloadTask(GameDownloadTask task) {
        return downloadImpl.hasTask(task);
    }

    /**
     * The methods in this and the following queue blocks take no task argument and act on the
     * presenter as a whole.
     */
    public void stopAllDownload() {
        downloadImpl.stopAllPlayers();
    }

    public void stopAllInterrupt() {
        downloadImpl.resumeAllPlayers();
    }

    public void removeAllDownload() {
        downloadImpl.stopAll();
    }

    @Override
    public void errorAllDownload(DownloadInfo info) {
        downloadImpl.errorAllDownload(info);
    }

    /**
     * @description 视频下载队列
     * {@link #stopAllVideoDownload()} 暂停视频队列
     * {@link #resumeAllVideoDownload()} 开始视频队列
     */
    public void stopAllVideoDownload() {
        downloadImpl.pauseAllPlayers();
    }

    public void resumeAllVideoDownload() {
        downloadImpl.setVideoMaxDownloads();
    }

    public void stopAllVideoInterrupt() {
        downloadImpl.startAllPlayers();
    }

    public void resumeAllVideoInterrupt() {
        downloadImpl.checkVideoDownloadStates();
    }

    public void resumeAllVideoInterruptSync() {
        downloadImpl.checkYoukuDownloadState();
    }

    public void removeAllVideoDownload() {
        downloadImpl.clearVideoTasks();
    }


    /**
     * @description 音频下载队列
     * {@link #stopAllAudioDownload()} 暂停音频队列
     * {@link #resumeAllAudioDownload()} 开始音频队列
     */
    public void stopAllAudioDownload() {
        downloadImpl.startQueue();
    }

    public void resumeAllAudioDownload() {
        downloadImpl.resetQueue();
    }

    public void stopAllAudioInterrupt() {
        downloadImpl.clearQueue();
    }

    public void resumeAllAudioInterrupt() {
        downloadImpl.clearPending();
    }

    public void removeAllAudioDownload() {
        downloadImpl.pauseAllTasks();
    }


    /**
     * @description apk下载队列
     * {@link #stopAllApkDownload()} 暂停apk队列
     * {@link #resumeAllApkDownload()} 开始apk队列
     * {@link #removeAllApkDownload()} 全部移除队列
     * {@link #resumeApkFailedDownload()} 恢复失败的下载任务
     */
    public void stopAllApkDownload() {
        downloadImpl.pauseQueue();
    }

    public void resumeAllApkDownload() {
        downloadImpl.recoverAll();
    }

    public void removeAllApkDownload() {
        downloadImpl.resumeAllTasks();
    }

    public void resumeApkFailedDownload() {
        downloadImpl.finishQueue();
    }

    /**
     * @description game下载队列
     * {@link #stopAllGameDownload()} 暂停game队列
     * {@link #resumeAllGameDownload()} 开始game队列
     * {@link #removeAllGameDownload()} 全部移除队列
     * {@link #resumeGameFailedDownload()} 恢复失败的下载任务
     */
    public void stopAllGameDownload() {
        downloadImpl.cancelQueue();
    }

    public void resumeAllGameDownload() {
        downloadImpl.pauseApkQueue();
    }

    public void removeAllGameDownload() {
        downloadImpl.clearCompleted();
    }

    public void removeOldGameDownload() {
        downloadImpl.pauseAllQueues();
    }

    public void resumeGameFailedDownload() {
        downloadImpl.clearCacheTasks();
    }

    @Override
    public void updateOldDownloadInfo(DownloadInfo dbDownload, int downloadPosition, int downloadState) {
        downloadImpl.updateOldDownloadInfo(dbDownload, downloadPosition, downloadState);
    }

    @Override
    public void removeDownload(DownloadInfo db) {
        downloadImpl.removeDownload(db);
    }

    public void removeDownload(DownloadInfo db, boolean deleteFile) {
        downloadImpl.setDownloadPaused(db, deleteFile);
    }

    @Override
    public void updateDownloadInfo(DownloadInfo db) {
        downloadImpl.updateDownloadInfo(db);
    }

    public void parseVideoDownloadTask(String savePath, String sourceId) {
        downloadImpl.pauseTaskBySourceId(savePath, sourceId);
    }

    public void parseAudioDownloadTask(String savePath, String pkgName) {
        downloadImpl.updateTaskPath(savePath, pkgName);
    }

    public void parseApkDownloadTask(String savePath) {
        downloadImpl.errorDownload(savePath);
    }

    public void parseGameDownloadTask(String savePath) {
        downloadImpl.cancelTaskBySourceId(savePath);
    }

    public void parseVideoTaskInterrupt(String savePath, String pkgName) {
        downloadImpl.resumeTaskBySourceId(savePath, pkgName);
    }

    public void parseAudioTaskInterrupt(String savePath, String pkgName) {
        downloadImpl.updateTaskSavePath(savePath, pkgName);
    }

    /**
     * 获取下载队列
     */
    public List<DownloadInfo> getDownloadInfoListByType(DownloadInfo.ContentType type) {
        // Counterpart of the two-argument getDownloadInfoList; no package filter is passed.
        return downloadImpl.getTasksByType(type);
    }

    public List<DownloadAlbumBean> getVideoDownloadAlbumBeanList() {
        return downloadImpl.getVideoAlbums();
    }

    /**
     * 根据sourceID及mgVideoID获取视频下载队列里的下载数据
     */
    public DownloadInfo getDownloadInfoByMGVideoId(String sourceId, String mgVideoId) {
        return downloadImpl.getVideoTask(sourceId, mgVideoId);
    }

    public DownloadInfo getDownloadInfoByMGVideoId(String sourceId, String mgVideoId, String packageName) {
        return downloadImpl.removeVideoTask(sourceId, mgVideoId, packageName);
    }

    /**
     * 根据包名获取apk下载队列里的下载数据
     */
    public DownloadInfo getDownloadInfoByPackageName(String packageName) {
        return downloadImpl.getApkTaskByPackage(packageName);
    }

    /**
     * 根据gameId获取game下载队列里的下载数据
     */
    public DownloadInfo getDownloadInfoByGameId(String gameId) {
        return downloadImpl.getGameTask(gameId);
    }

    @Override
    public DownloadInfo getDownloadInfoBySourceId(String sourceId, String mgVideoId) {
        return downloadImpl.getDownloadInfoBySourceId(sourceId, mgVideoId);
    }

    public DownloadInfo getDownloadInfoByAudioId(String sourceId, String mgVideoId) {
        return downloadImpl.getAudioTask(sourceId, mgVideoId);
    }

    /**
     * 根据专辑类型，获取视频专辑信息
     */

    @Override
    public DownloadAlbumBean getVideoDownloadAlbumBean(int addFrom, String sourceId) {
        return downloadImpl.getVideoDownloadAlbumBean(addFrom, sourceId);
    }

    /**
     * Takes addFrom and sourceId, while updateDownloadAlbumBeanByFree near the top takes
     * displayWay and albumID and calls a different presenter method.
     */
    public void updateDownloadAlbumBeanByVipFree(int addFrom, String sourceId) {
        downloadImpl.clearVipPrice(addFrom, sourceId);
    }

    /**
     * 根据专辑，获取视频下载队列信息
     */
    public List<DownloadInfo> getVideoDownloadInfoListByAlbumId(int displayWay, String sourceId) {
        return downloadImpl.getVideoTasksByAlbum(displayWay, sourceId);
    }

    /**
     * 保存视频下载队列
     */
    public void saveVideoDownloadInfoList() throws DbException {
        // A DbException from the presenter's save is not caught here and reaches the caller; the
        // all-task, audio, apk and game save methods below behave the same way.
        downloadImpl.saveVideoTasks();
    }

    /**
     * 保存所有下载队列
     */
    public void saveAllDownloadInfoList() throws DbException {
        downloadImpl.saveAllTasks();
    }

    /**
     * 获取已经下载完成的队列
     */
    public List<DownloadInfo> getHasDownloadInfoList() {
        return downloadImpl.getFinishedTasks();
    }

    /**
     * 根据专辑获取音频下载队列
     */
    public List<DownloadInfo> getAudioDownloadInfoListByAlbumId(int displayWay, String albumId) {
        return downloadImpl.getAudioTasksByAlbum(displayWay, albumId);
    }

    public List<DownloadAlbumBean> getAudioDownloadAlbumBeanList() {
        return downloadImpl.getAudioAlbums();
    }

    public DownloadAlbumBean getAudioDownloadAlbumBean(int displayWay, String albumId) {
        return downloadImpl.getAlbumBeanById(displayWay, albumId);
    }

    /**
     * 保存音频下载队列
     */
    public void saveAudioDownloadInfoList() throws DbException {
        downloadImpl.saveAudioTasks();
    }

    /**
     * 保存apk下载队列
     */
    public void saveApkDownloadInfoList() throws DbException {
        downloadImpl.saveApkTasks();
    }

    /**
     * 保存game下载队列
     */
    public void saveGameDownloadInfoList() throws DbException {
        downloadImpl.saveGameTasks();
    }

    /**
     * 是否在game下载队列中
     */
    public boolean isGameDownloading(String pkgName) {
        return downloadImpl.isTaskCompleted(pkgName);
    }

    /**
     * 下载是否完成
     */
    public boolean isGameDownloadComplete(String url) {
        return downloadImpl.isTaskPaused(url);
    }

    public boolean isApkDownloadComplete(String url) {
        return downloadImpl.isTaskRunning(url);
    }

    /**
     * 是否在apk下载队列中
     */
    public boolean isApkDownloading(String pkgName) {
        return downloadImpl.isTaskQueued(pkgName);
    }

    public int getGameDownloadingCount() {
        return downloadImpl.getQueueSize();
    }

    public int getGameDownloadInfoListCount() {
        return downloadImpl.getGameCount();
    }

    public int getApkDownloadingCount() {
        return downloadImpl.getDownloadSpeedCount();
    }

    public void updateOldDownloadAlbumBean() {
        downloadImpl.refreshAlbumStats();
    }

    public int getApkDownloadInfoListCount() {
        return downloadImpl.getApkCount();
    }

    /**
     * Varargs, so callers may pass any number of states, including none, and they arrive as one
     * array; for example getDownloadStatesSize(type, a, b) sends a two-element array, and
     * getDownloadStatesSize(type) sends an empty one.
     */
    public int getDownloadStatesSize(DownloadInfo.ContentType type, DownloadState... val) {
        return downloadImpl.countTasksByState(type, val);
    }

    /**
     * The only download path here that bypasses the presenter: the request goes straight to the
     * shared OkHttpDownloader and results come back through callback, so nothing is recorded
     * through downloadImpl.
     */
    public void okhttpSimpleDownload(String url, String saveName, OkHttpCallback callback) {
        OkHttpDownloader.getInstance().download(url, saveName, callback);
    }

    /**
     * Releases the presenter; release() near the end of the class is empty, so this is the method
     * that frees it.
     */
    public void onDestroy() {
        downloadImpl.releaseAll();
    }

    /**
     * initMango and initYouKu each switch the presenter to a different player.
     */
    public void initMango() {
        downloadImpl.switchToMgPlayer();
    }

    public void initYouKu() {
        downloadImpl.switchToYoukuPlayer();
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * 下载pkg初始化
     */
    public void init(VideoDbConfig config) {
        // Checked once without the lock so that calls after a successful init return at once.
        if (isInit) {
            return;
        }
        synchronized (isInit) {
            // Re-checked inside the lock so that a call which waited there does not run init again
            // after another call succeeded.
            if (isInit) {
                return;
            }
            try {
                // The presenter gets the application context that MainApplication stored in
                // ModuleManager during attachBaseContext; only after that succeeds is this
                // singleton added to ModuleManager under getModuleName(), that is "download".
                downloadImpl.init(ModuleManager.getAppContext(), config);
                ModuleManager.addModule(bbDownload.getModuleName(), bbDownload);
                isInit = true;
            } catch (Exception e) {
                // An exception from either step is printed and leaves isInit false, so a later
                // init call retries both steps.
                e.printStackTrace();
                isInit = false;
            }
        }
    }

    public void addVideoDownloadFromYoukuAction(DownloadAlbumBean db, String youku_src, String youku_album_id,
                                                String youku_album_name, String youku_media_id, String youku_media_name, int sourceType,
                                                String savePath, String fileName, long totalLength, int quality, DownloadState downloadStates,
                                                int index, String backupAppName, String token, int displayWay) throws DbException {
        // All 16 arguments reach addYoukuAlbumTask in the order received.
        downloadImpl.addYoukuAlbumTask(db, youku_src
                , youku_album_id
                , youku_album_name
                , youku_media_id
                , youku_media_name
                , sourceType
                , savePath
                , fileName
                , totalLength
                , quality
                , downloadStates
                , index
                , backupAppName
                , token
                , displayWay);
    }

    public void addVideoDownloadFromMangoAction(DownloadAlbumBean db,
                                                String mangoSrc,
                                                String albumId,
                                                String albumName,
                                                String mediaId,
                                                String mediaName,
                                                String presetAdTag,
                                                int sourceType,
                                                String savePath,
                                                long totalLength,
                                                int quality,
                                                DownloadState downloadStates,
                                                int index,
                                                int displayWay,
                                                String token,
                                                String backupAppName,
                                                int addIndex) throws DbException {
        // All 17 arguments reach addMgAlbumTask in the order received.
        downloadImpl.addMgAlbumTask(db,
                mangoSrc,
                albumId,
                albumName,
                mediaId,
                mediaName,
                presetAdTag,
                sourceType,
                savePath,
                totalLength,
                quality,
                downloadStates,
                index,
                displayWay,
                token,
                backupAppName,
                addIndex);
    }

    @Override
    public IDownloadVideoListener getDownloadService(int type) {
        return downloadImpl.getDownloadService(type);
    }


    public void setCanAudioEncrypt(boolean canAudioEncrypt) {
        // Writes to the VideoDbConfig singleton rather than the presenter, so the flag is shared
        // by everything that reads VideoDbConfig.getInstance().
        VideoDbConfig.getInstance().setAudioEncryptFlag(canAudioEncrypt);
    }

    @Override
    public void setCanVideoEncrypt(boolean canAudioEncrypt) {
        VideoDbConfig.getInstance().setVideoEncryptFlag(canAudioEncrypt);
    }

    public void addDownloadCountChangeListener(DownloadInfoCallback downloadCountChangeListener) {
        downloadImpl.addListener(downloadCountChangeListener);
    }

    @Override
    public boolean isFileDisappearOnFinishedState(DownloadInfo downloadInfo) {
        return downloadImpl.isFileDisappearOnFinishedState(downloadInfo);
    }

    @Override
    public String desc() {
        // Returns an empty string when the object was created with isDebug true and null
        // otherwise, so callers must accept null.
        if (isDebug) {
            return "";
        }
        return null;
    }

    @Override
    public String[] listDependencies() {
        // A one-element array holding an empty string rather than an empty array, so code that
        // iterates it sees one entry.
        return new String[]{""};
    }

    @Override
    public String getModuleName() {
        return "download";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public Object getIModuleImpl() {
        // Nothing is cached here; each call asks ModuleImplFactory again with this object.
        return ModuleImplFactory.createModuleImpl(this);
    }

    @Override
    public void release() {

    }

    public DownloadInfo getDownloadInfoByYoukuId(String token, String youku_id) {
        return downloadImpl.getVideoTaskBySourceId(token, youku_id);
    }

    public int getYoukuDownloaingTaskNumber() {
        return downloadImpl.getYoukuTaskCount();
    }

    public int getVideoStartedTaskNum() {
        return downloadImpl.getStartedTaskCount();
    }

    @Override
    public boolean isFileOrTaskDisapperOnFinishedState(DownloadInfo downloadInfo) {
        return downloadImpl.isFileOrTaskDisapperOnFinishedState(downloadInfo);
    }

    /**
     * 设置游戏拆分包解压存放路径
     *
     * @param gameId      游戏Id
     * @param extractPath 游戏拆分包解压存放路径
     */
    public boolean setGameExtractPathByGameID(String gameId, String extractPath) {
        // Returns the presenter's boolean result for storing extractPath against gameId.
        return downloadImpl.setGameExtractPath(gameId, extractPath);
    }
}
