/*
 * Drives video downloads for records treated as "native", sending HLS files to the M3U8Downloader
 * singleton and all other files to xUtils RequestParams queued on DownloadDispatcher.
 * registerListener must run before any other method, because it stores the
 * DownloadServicePresenter whose videoTasks, allTasks and persistence methods every operation
 * uses, and it builds the shared executor and m3u8 listener. The stop paths act only on STARTED or
 * WAITING records: they halt the transfer, post a DownloadRequest on EventBus and save the record.
 * runningTasks is the shared state that links each non-HLS record to its cancellable callback.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.BBDownload;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;

import app.download.impl.DownloadServicePresenter;
import app.download4.DownloadPaths;
import app.log2.Logger;
import app.video.config.VideoDbConfig;

import download.CancellableDownloadCallback;
import download.DownloadInfoCallback;
import download.DownloadTaskListener;

import download2.DownloadQueueHelper;


import app.model2.DownloadRequest;

import m3u8.M3U8Downloader;
import m3u8.M3U8DownloaderConfig;

import state.DownloadState;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;
import org.xutils.common.task.Priority;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;

import dispatch.DownloadDispatcher;

/**
 * Registers the class with ARouter under this path, so callers can look the service up by path
 * instead of by class.
 */
@Route(path = "/download/native")
public class DownloadVideoServiceNative implements IDownloadVideoListener {

    /**
     * Assigned only in registerListener, and almost every method dereferences it, so that
     * registration is a precondition for the rest of the class.
     */
    private DownloadServicePresenter downloadManager;
    private VideoDbConfig config;
    private DownloadTaskListener m3u8Listener;
    private Executor executor;
    /**
     * Filled by startNativeDownload and read by the stop paths to cancel a non-HLS transfer. When
     * a record has no entry, only its in-memory state changes. Keys are matched through
     * DownloadInfo's equals and hashCode.
     */
    private final ConcurrentHashMap<DownloadInfo, CancellableDownloadCallback> runningTasks =
                    new ConcurrentHashMap<>(6);

    @Override
    public void init(Context context) {

    }

    /**
     * The order of these steps matters: config must be set before the executor is sized from it,
     * and both config and m3u8Listener must exist before initM3u8Downloader, which reads them.
     */
    @Override
    public void registerListener(DownloadServicePresenter downloadManager) {
        this.downloadManager = downloadManager;
        this.config = downloadManager.getConfig();
        // A single pool whose size comes from getVideoMaxThread. Every non-HLS request built in
        // startNativeDownload runs on it.
        this.executor = new PriorityExecutor(config.getVideoMaxThread(), true);
        this.m3u8Listener = new DownloadTaskListener();
        initM3u8Downloader();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns true only when a new record was created and handed to deleteDownload without a
     * DbException. An existing record for the same source and language always yields false, even
     * when that record is restarted here.
     */
    @Override
    public boolean canAddAlbumDownload(DownloadAlbumBean mDownloadAlbumBean,
                                       String sourceId,
                                       String videoName,
                                       String iconPath,
                                       String downloadUrl,
                                       String videoToken,
                                       int videoType,
                                       String videoDefinition,
                                       int no,
                                       int headDuration,
                                       int footDuration,
                                       String language,
                                       String sysTag) {

        // A null URL is rejected before any lookup. An empty string is not rejected here.
        if (null == downloadUrl) {
            return false;
        }

        // Example: a null or empty language becomes "", and that value is used both for the lookup
        // and for the new record's language.
        String lang = TextUtils.isEmpty(language) ? "" : language;
        DownloadInfo info = downloadManager.getDownloadInfoBySourceId(sourceId, lang);
        if (info != null) {
            // Only an ERROR or STOPPED record is restarted. It takes the new URL, is marked
            // "native" and goes through cancelDownload, which starts it again unless it is
            // FINISHED. Records in other states are left unchanged.
            switch (info.getState()) {
                case ERROR:
                case STOPPED:
                    info.setDownloadUrl(downloadUrl);
                    info.setDownloadType("native");
                    cancelDownload(info);
                    break;
                default:
                    break;
            }
            return false;
        }


        // Builds the target path with file type 0 for this source and language.
        String filePath = DownloadPaths.buildVideoPath(
                config.getVideoPath(), sourceId, 0, lang);

        Logger.logDebug("test", "addVideoDownloadTask=" + filePath);
        Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadTask");
        // Anything already at the target path is removed first. File.delete only removes a file or
        // an empty directory, and its boolean result is ignored.
        File cacheDir = new File(filePath);
        if (cacheDir.exists()) {
            cacheDir.delete();
        }
        // The file type is not set on this record, so the choice between HLS and plain download in
        // startDownload2 depends on DownloadInfo's default value.
        info = new DownloadInfo();
        info.setDownloadUrl(downloadUrl);
        info.setAutoRename(false);
        info.setAutoResume(true);
        info.setType(DownloadInfo.ContentType.VIDEO);
        info.setFileName(sourceId);
        info.setFileSavePath(filePath);
        info.setIconPath(iconPath);
        info.setSourceId(sourceId);
        info.setVideoToken(videoToken);
        info.setVideoName(videoName);
        info.setVideoType(videoType);
        info.setVideoDefinition(videoDefinition);
        info.setNeedResumeDown(false);

        info.setDownloadType("native");
        info.setNo(no);
        info.setHeadDuration(headDuration);
        info.setFootDuration(footDuration);
        info.setSysTag(sysTag);

        info.setAlbumType(mDownloadAlbumBean.getAlbumType());
        info.setAlbumId(mDownloadAlbumBean.getAlbumId());
        info.setAlbumName(mDownloadAlbumBean.getAlbumName());
        info.setAlbumImage(mDownloadAlbumBean.getAlbumImage());
        info.setAlbumDescribe(mDownloadAlbumBean.getAlbumDescribe());
        info.setAlbumSource(mDownloadAlbumBean.getAlbumSource());
        info.setAlbumPriceInfo(mDownloadAlbumBean.getAlbumPriceInfo());
        info.setAlbumSubTitle(mDownloadAlbumBean.getAlbumSubTitle());
        info.setPrice(mDownloadAlbumBean.getPrice());
        info.setLanguage(lang);
        info.setVipPrice(mDownloadAlbumBean.getVipPrice());
        // deleteDownload is what adds the record to the task lists and starts it. True is returned
        // only if that completes without a DbException.
        try {
            deleteDownload(info);
            return true;
        } catch (DbException e) {
            return false;
        }

    }

    @Override
    public void addAlbumDownload(DownloadAlbumBean mDownloadAlbumBean,
                                 String sourceId,
                                 String downloadPolicyId,
                                 String videoName,
                                 String iconPath,
                                 String videoToken,
                                 String downloadUrl,
                                 int videoType,
                                 String savePath,
                                 long fileLength,
                                 int no,
                                 DownloadState state,
                                 int mgDownloadType, int publishType, String language, String sysTag, int duration) throws DbException {

    }

    @Override
    public void saveAlbumDownload(DownloadAlbumBean mDownloadAlbumBean,
                                  String sourceId,
                                  String downloadPolicyId,
                                  String videoName,
                                  String iconPath,
                                  String videoToken,
                                  int videoType,
                                  String videoDefinition,
                                  String savePath,
                                  long fileLength,
                                  int no,
                                  DownloadState state,
                                  int fileType, String language, String sysTag, int duration) {
    }

    /**
     * Writes or refreshes a record without starting a transfer. Progress is reset to 0 and the
     * caller's state is stored as given; then the record is saved and video listeners are
     * notified.
     */
    @Override
    public void updateAlbumDownload(DownloadAlbumBean mDownloadAlbumBean,
                                    String sourceId,
                                    String downloadPolicyId,
                                    String videoName,
                                    String iconPath,
                                    String videoToken,
                                    int videoType,
                                    String videoDefinition,
                                    String savePath,
                                    long fileLength,
                                    int no,
                                    int fileType,
                                    DownloadState state, int publishType, String language, int duration, String sysTag, String bundleType, int standardTypes) {


        String localPath;
        // An empty savePath means the path is built from the configured video directory plus the
        // source, file type and language, and anything already at that path is deleted. A
        // non-empty savePath is used as it is.
        if (TextUtils.isEmpty(savePath)) {

            localPath = config.getVideoPath();
            localPath = DownloadPaths.buildVideoPath(
                    localPath, sourceId, fileType, language);
            File cacheDir = new File(localPath);
            if (cacheDir.exists()) {
                cacheDir.delete();
            }
        } else {
            localPath = savePath;
        }

        language = TextUtils.isEmpty(language) ? "" : language;
        DownloadInfo info = downloadManager.getDownloadInfoBySourceId(sourceId, language);
        // An existing record for the source and language is updated in place. Otherwise a new
        // record is created, so repeated calls do not add duplicates through this lookup.
        if (info == null) {
            info = new DownloadInfo();
        }
        info.setDownloadPolicyId(downloadPolicyId);
        info.setDuration(duration);
        info.setAutoRename(false);
        info.setAutoResume(true);
        info.setType(DownloadInfo.ContentType.VIDEO);
        info.setFileName(sourceId);
        info.setFileSavePath(localPath);
        info.setIconPath(iconPath);
        info.setSourceId(sourceId);
        info.setVideoToken(videoToken);
        info.setVideoName(videoName);
        info.setVideoType(videoType);
        info.setVideoDefinition(videoDefinition);
        info.setFileLength(fileLength);
        info.setProgress(0L);
        info.setState(state);
        info.setDownloadType("native");
        info.setNo(no);
        info.setFileType(fileType);
        info.setPublishType(publishType);
        info.setSysTag(sysTag);
        info.setBundleType(bundleType);
        info.setStandardTypes(standardTypes);
        info.setAlbumType(mDownloadAlbumBean.getAlbumType());
        info.setAlbumId(mDownloadAlbumBean.getAlbumId());
        info.setAlbumName(mDownloadAlbumBean.getAlbumName());
        info.setAlbumImage(mDownloadAlbumBean.getAlbumImage());
        info.setAlbumDescribe(mDownloadAlbumBean.getAlbumDescribe());
        info.setAlbumSource(mDownloadAlbumBean.getAlbumSource());
        info.setAlbumPriceInfo(mDownloadAlbumBean.getAlbumPriceInfo());
        info.setAlbumSubTitle(mDownloadAlbumBean.getAlbumSubTitle());
        info.setPrice(mDownloadAlbumBean.getPrice());
        info.setLanguage(language);
        info.setVipPrice(mDownloadAlbumBean.getVipPrice());
        downloadManager.saveDownloadInfo(info);
        downloadManager.notifyListeners(DownloadInfo.ContentType.VIDEO);
    }


    /**
     * Stops a STARTED or WAITING record and leaves it in the state the caller passes in. Any other
     * state is a no-op, and needResume is cleared, so the resume loop in pauseAllDownloads will
     * not pick it up.
     */
    @Override
    public void addDownloadCallback(DownloadInfo info, final DownloadState state) throws DbException {
        // HLS transfers are paused in the m3u8 downloader by URL. Other transfers are cancelled
        // through the callback kept in runningTasks.
        if (isVideoFileType(info.getFileType())) {

            if (info != null) {
                if (info.getState() == DownloadState.STARTED
                                || info.getState() == DownloadState.WAITING) {
                    Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
                    M3U8Downloader.getInstance().pause(info.getDownloadUrl());
                    info.setState(state);
                    info.setNeedResumeDown(false);
                    EventBus.getDefault().post(new DownloadRequest(info));
                    // Enabled: persisted through saveAsyncRx. Otherwise persisted synchronously,
                    // and a DbException reaches the caller after the state has already changed in
                    // memory.
                    if (DownloadManager.isDownloadEnabled()) {
                        updateInfo(info);
                    } else {
                        saveToDb(info);
                    }

                }
            }
        } else {
            if (info != null) {
                if (info.getState() == DownloadState.STARTED
                                || info.getState() == DownloadState.WAITING) {
                    Log.i("DownloadNet", "DownloadVideoNative stopDownload start");

                    // The target state is set on the callback before cancel(), so the callback
                    // already carries the caller's state when the cancellation reaches it.
                    CancellableDownloadCallback task = runningTasks.get(info);
                    if (task != null) {
                        task.setState(state);
                        task.cancel();
                    }

                    info.setState(state);
                    info.setNeedResumeDown(false);
                    EventBus.getDefault().post(new DownloadRequest(info));
                    if (DownloadManager.isDownloadEnabled()) {
                        updateInfo(info);
                    } else {
                        saveToDb(info);
                    }
                }
            }
        }

    }

    /**
     * Adds the record to both task lists, starts it and persists it. A null record does nothing.
     */
    @Override
    public void deleteDownload(DownloadInfo info) throws DbException {
        if (info == null) {
            return;
        }

        Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadFromTask");

        // When enabled, the record joins the lists before the transfer starts and is then saved
        // asynchronously with no event posted here. startDownload2 posts its own event unless the
        // queue helper takes the record.
        if (DownloadManager.isDownloadEnabled()) {

            downloadManager.videoTasks.add(info);
            downloadManager.allTasks.add(info);
            startDownload2(info);
            saveInfo(info);
            downloadManager.notifyListeners(DownloadInfo.ContentType.VIDEO);
        } else {
            // When not enabled, the transfer starts first, so a DbException from the synchronous
            // insert reaches the caller after the download is already running and listed.
            startDownload2(info);
            downloadManager.videoTasks.add(info);
            downloadManager.allTasks.add(info);
            EventBus.getDefault().post(new DownloadRequest(info));
            insertInfo(info);
            downloadManager.notifyListeners(DownloadInfo.ContentType.VIDEO);
        }

    }

    /**
     * Only VIDEO records are handled, and the work is done by removeDownloadFromList against
     * videoTasks. createPlaceholder is passed through and decides whether a saved file is deleted.
     */
    @Override
    public void setDownloadPaused(DownloadInfo info, boolean createPlaceholder) {
        if (info == null) {
            return;
        }

        Log.i("DownloadNet", "DownloaoadVideoNative removeDownload");

        if (info.getType() == DownloadInfo.ContentType.VIDEO) {
            removeDownloadFromList(info, downloadManager.videoTasks, createPlaceholder);
        }
    }

    /**
     * Stops a STARTED or WAITING record, leaving it STOPPED with needResume false. Other states,
     * and a null record, are left alone.
     */
    @Override
    public void startDownload(DownloadInfo info) throws DbException {
        if (info == null) {
            return;
        }

        Log.i("DownloadNet", "DownloadVideoNative stopDownload");
        if (isVideoFileType(info.getFileType())) {

            if (info != null) {
                if (info.getState() == DownloadState.STARTED
                                || info.getState() == DownloadState.WAITING) {
                    Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
                    M3U8Downloader.getInstance().pause(info.getDownloadUrl());
                    info.setState(DownloadState.STOPPED);
                    info.setNeedResumeDown(false);
                    EventBus.getDefault().post(new DownloadRequest(info));
                    if (DownloadManager.isDownloadEnabled()) {
                        updateInfo(info);
                    } else {
                        saveToDb(info);
                    }

                }
            }
        } else {
            if (info != null) {

                if (info.getState() == DownloadState.STARTED
                                || info.getState() == DownloadState.WAITING) {
                    Log.i("DownloadNet", "DownloadVideoNative stopDownload start");

                    CancellableDownloadCallback task = runningTasks.get(info);
                    if (task != null) {
                        task.cancel();
                    }
                    info.setState(DownloadState.STOPPED);
                    info.setNeedResumeDown(false);
                    EventBus.getDefault().post(new DownloadRequest(info));
                    if (DownloadManager.isDownloadEnabled()) {
                        updateInfo(info);
                    } else {
                        saveToDb(info);
                    }
                }
            }
        }

    }


    /**
     * Same stop as startDownload, except needResume is set to true. That flag is what
     * pauseAllDownloads later checks to restart the record.
     */
    @Override
    public void retryDownload(DownloadInfo info) throws DbException {
        if (info == null) {
            return;
        }
        Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt ");
        if (isVideoFileType(info.getFileType())) {

            if (info != null) {
                if (info.getState() == DownloadState.STARTED
                                || info.getState() == DownloadState.WAITING) {
                    Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
                    info.setState(DownloadState.STOPPED);
                    // Here the state and the flag are set before the transfer is paused, which is
                    // the reverse of the order in startDownload.
                    info.setNeedResumeDown(true);
                    M3U8Downloader.getInstance().pause(info.getDownloadUrl());
                    EventBus.getDefault().post(new DownloadRequest(info));
                    if (DownloadManager.isDownloadEnabled()) {
                        updateInfo(info);
                    } else {
                        saveToDb(info);
                    }
                }
            }
        } else {
            if (info != null) {
                if (info.getState() == DownloadState.STARTED
                                || info.getState() == DownloadState.WAITING) {
                    Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
                    info.setState(DownloadState.STOPPED);
                    info.setNeedResumeDown(true);
                    CancellableDownloadCallback task = runningTasks.get(info);
                    if (task != null) {
                        task.cancel();
                    }
                    EventBus.getDefault().post(new DownloadRequest(info));
                    if (DownloadManager.isDownloadEnabled()) {
                        updateInfo(info);
                    } else {
                        saveToDb(info);
                    }

                }
            }
        }

    }

    /**
     * Clears needResume and restarts any VIDEO record that is not FINISHED, whatever its current
     * state. A FINISHED or non-VIDEO record only loses the flag.
     */
    @Override
    public void cancelDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }

        Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
        info.setNeedResumeDown(false);
        // Example: a STOPPED VIDEO record with HLS file type goes to startM3u8Download, while the
        // same record with any other file type goes to startNativeDownload.
        if (info.getType() == DownloadInfo.ContentType.VIDEO
                        && info.getState() != DownloadState.FINISHED) {
            startDownload2(info);
        }
    }

    /**
     * Halts a STARTED or WAITING record and marks it ERROR. The ERROR state makes
     * canAddAlbumDownload willing to restart it later.
     */
    @Override
    public void errorAllDownload(DownloadInfo info) {
        if (info == null) {
            return;
        }

        Log.i("DownloadNet", "DownloadVideoNative errorAllDownload ");

        if (info.getState() == DownloadState.STARTED
                        || info.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative errorAllDownload start");

            if (isVideoFileType(info.getFileType())) {
                M3U8Downloader.getInstance().pause(info.getDownloadUrl());
            } else {
                CancellableDownloadCallback task = runningTasks.get(info);
                if (task != null) {
                    task.cancel();
                }
            }

            // Unlike the other stop paths, this one posts no EventBus event and leaves needResume
            // as it was. A DbException is printed and swallowed, not thrown.
            info.setState(DownloadState.ERROR);
            try {
                if (DownloadManager.isDownloadEnabled()) {
                    updateInfo(info);
                } else {
                    saveToDb(info);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reports whether a file exists at the save path. Any exception, including a
     * NullPointerException from a null record, yields false.
     */
    @Override
    public boolean isTaskRunning(DownloadInfo info) {
        try {
            return FileUtils.isFileExists(info.getFileSavePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same file-existence check as isTaskRunning, so the two methods return the same
     * value for the same record.
     */
    @Override
    public boolean isFinished(DownloadInfo info) {
        try {
            return FileUtils.isFileExists(info.getFileSavePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Restarts every native video record whose needResume flag is set, then persists it. Example:
     * a STARTED record stopped by startAllDownloads becomes STOPPED with the flag true; this loop
     * clears the flag, starts it again and saves it. A DbException is logged and the loop
     * continues.
     */
    @Override
    public void pauseAllDownloads() {
        for (DownloadInfo info : downloadManager.videoTasks) {

            if (!isNativeDownload(info)) {
                continue;
            }

            if (!needsResume(info)) {
                continue;
            }

            Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoInterrupt");
            cancelDownload(info);
            try {
                // 继续下载.
                if (DownloadManager.isDownloadEnabled()) {
                    updateInfo(info);
                } else {
                    saveToDb(info);
                }
            } catch (DbException e) {
                Log.i("DownloadNet", " DbException " + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * Applies retryDownload to every native record, so each STARTED or WAITING one becomes STOPPED
     * and is flagged for a later resume. A DbException for one record does not stop the loop.
     */
    @Override
    public void startAllDownloads() {
        for (DownloadInfo info : downloadManager.videoTasks) {

            if (!isNativeDownload(info)) {
                continue;
            }

            try {
                Log.i("DownloadNet", "DownloadVideoNative stopAllVideoInterrupt");
                retryDownload(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For every native record: stops it or marks it STOPPED, flags it removed, deletes its
     * database row, drops it from allTasks and deletes its files. The loop removes records from
     * allTasks only; videoTasks, the list being iterated, is not changed.
     */
    @Override
    public void refreshDownloads() {
        for (DownloadInfo info : downloadManager.videoTasks) {
            if (!isNativeDownload(info)) {
                continue;
            }

            try {
                if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                    startDownload(info);
                } else {
                    info.setState(DownloadState.STOPPED);
                    EventBus.getDefault().post(new DownloadRequest(info));
                }
                // If startDownload throws, the removed flag and the row deletion are skipped, but
                // the allTasks removal and the file cleanup below still run.
                info.setRemoved(true);
                deleteInfo(info);

            } catch (DbException e) {
                e.printStackTrace();
            }

            downloadManager.allTasks.remove(info);

            // An HLS record deletes its save path directly. For other records, the finished file
            // is deleted if it exists; otherwise the partial path with ".tmp" appended is deleted.
            if (isVideoFileType(info.getFileType())) {
                FileUtils.delete(info.getFileSavePath());
            } else {
                if (FileUtils.isFileExists(info.getFileSavePath())) {
                    FileUtils.delete(info.getFileSavePath());
                } else {
                    FileUtils.delete(info.getFileSavePath() + ".tmp");
                }
            }
        }
    }

    /**
     * Delegates to startAllDownloads, so it stops running records and flags them for resume
     * instead of resuming anything.
     */
    @Override
    public void resumeDownloads() {
        startAllDownloads();
    }

    /**
     * Restarts every native record that is not FINISHED through cancelDownload. Nothing is
     * persisted here.
     */
    @Override
    public void resetDownloads() {
        for (DownloadInfo info : downloadManager.videoTasks) {
            if (!isNativeDownload(info)) {
                continue;
            }
            Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoDownload");
            cancelDownload(info);
        }
    }

    /**
     * Looks up the record for the source and language, with the language defaulting to "", and
     * stops it through startDownload. An empty source, or no matching record, returns without
     * doing anything.
     */
    @Override
    public void removeDownloadBySource(String sourceId, String language) {

        if (TextUtils.isEmpty(sourceId)) {
            return;
        }

        language = TextUtils.isEmpty(language) ? "" : language;
        DownloadInfo info = downloadManager.getDownloadInfoBySourceId(sourceId, language);
        if (info == null) {
            Logger.logTrace("DownloadVideoService", "download url is null, so parseVideo is Failure");
            return;
        }

        try {
            startDownload(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to initDownloads.
     */
    @Override
    public void clearDownloadQueue() {
        initDownloads();
    }

    /**
     * Stops every STARTED or WAITING native record with needResume false, so none of them is
     * restarted by pauseAllDownloads. A DbException for one record is printed and skipped.
     */
    @Override
    public void initDownloads() {
        for (DownloadInfo info : downloadManager.videoTasks) {
            if (!isNativeDownload(info)) {
                continue;
            }
            try {
                startDownload(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public DownloadInfo findDownloadInfo(String sourceId, String language) {
        return null;
    }

    @Override
    public boolean checkDownloadState(String sourceId, String language, String path, boolean isSave) {
        return false;
    }

    /**
     * A record counts as native when its download type is exactly "native", or when both external
     * ids it checks are empty. Example: a record with a null type and neither id set is still
     * native.
     */
    private boolean isNativeDownload(DownloadInfo info) {
        return "native".equals(info.getDownloadType())
                        || (TextUtils.isEmpty(info.getMgVideoId())
                        && TextUtils.isEmpty(info.getYoukuId()));
    }

    private boolean needsResume(DownloadInfo info) {
        return info.isNeedResumeDown();
    }

    // The HLS file type is downloaded through the m3u8 downloader
    private boolean isVideoFileType(int fileType) {
        return fileType == BBDownload.DOWNLOAD_FILE_TYPE_HLS;
    }

    /**
     * The only place the route is chosen: an HLS file type goes to the m3u8 path, and every other
     * type goes to the xUtils path.
     */
    private void startDownload2(DownloadInfo info) {
        if (isVideoFileType(info.getFileType())) {
            startM3u8Download(info);
        } else {
            startNativeDownload(info);
        }
    }

    /**
     * Starts an HLS transfer. The record ends up WAITING if the downloader accepts the URL and
     * ERROR if it rejects it, and an event is posted either way.
     */
    private void startM3u8Download(DownloadInfo info) {

        // When the queue helper takes the record, the method returns at once, with no listener
        // mapping, no state change and no event.
        if (DownloadQueueHelper.enqueueDownload(info)) {
            return;
        }

        String downloadUrl = info.getDownloadUrl();
        // The listener is keyed by URL, so m3u8 callbacks can find this record; two records with
        // the same URL share one key.
        m3u8Listener.putInfo(downloadUrl, info);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        info.setState(DownloadState.WAITING);

        // WAITING is set before this call, so the record is already WAITING while download() runs.
        // The returned flag then settles the state.
        boolean isSuccess = M3U8Downloader.getInstance().download(downloadUrl, info.getFileSavePath());
        Log.i("Log_download", "m3u8 addVideoTask isSuccess = " + isSuccess);
        if (isSuccess) {
            info.setState(DownloadState.WAITING);
        } else {
            info.setState(DownloadState.ERROR);
        }
        EventBus.getDefault().post(new DownloadRequest(info));
    }

    /**
     * Starts a non-HLS transfer through xUtils. It has the same early return as the m3u8 path when
     * the queue helper takes the record.
     */
    private void startNativeDownload(DownloadInfo info) {
        if (DownloadQueueHelper.enqueueDownload(info)) {
            return;
        }

        CancellableDownloadCallback callback = new DownloadInfoCallback(
                        info);

        RequestParams request = new RequestParams(
                        info.getDownloadUrl());
        request.setAutoResume(info.isAutoResume());
        request.setAutoRename(info.isAutoRename());
        request.setSaveFilePath(info.getFileSavePath());
        // Uses the shared pool from registerListener, at low priority. cancelFast asks xUtils to
        // stop promptly when the task is cancelled.
        request.setExecutor(executor);
        request.setPriority(Priority.UI_LOW);
        request.setCancelFast(true);
        // The VideoDbConfig encrypt flag is applied by DownloadInfoCallback once the file is saved.

        callback.setTask(DownloadDispatcher.getInstance().enqueue(request, callback));

        // The callback holds the task returned by enqueue, and this entry lets
        // addDownloadCallback, startDownload, retryDownload and errorAllDownload reach it through
        // the record.
        runningTasks.put(info, callback);

        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        info.setState(DownloadState.WAITING);

        EventBus.getDefault().post(new DownloadRequest(info));
    }

    /**
     * Configures the shared m3u8 downloader to save into the configured video directory, with 3
     * threads, 10000 passed as both connect and read timeout, and debug mode on. It then installs
     * this class's listener, which receives progress for every URL registered in
     * startM3u8Download.
     */
    private void initM3u8Downloader() {
        String savePath = config.getVideoPath();
        M3U8DownloaderConfig.build(ModuleManager.getAppContext().getApplicationContext())
                        .setSaveDir(savePath)
                        .setConnTimeout(10000)
                        .setReadTimeout(10000)
                        .setThreadCount(3)
                        .setDebugMode(true);
        M3U8Downloader.getInstance().setOnM3U8DownloadListener(m3u8Listener);
    }

    /**
     * Runs in two steps. First it stops or marks the native record and, for HLS, cancels and
     * deletes the m3u8 task. Then, if the list holds the record, it deletes the row, removes the
     * record from both lists, cleans up files and notifies listeners.
     */
    private void removeDownloadFromList(DownloadInfo info, List<DownloadInfo> list, boolean createPlaceholder) {
        // Captured before the first step changes the state, because that step turns a FINISHED
        // record into STOPPED.
        boolean temp = info != null && DownloadState.FINISHED == info.getState();
        if (isNativeDownload(info)) {
            try {
                Log.i("DownloadNet", "DownloadVideoNative removeDownload 111 ");
                // A running record is stopped and saved through startDownload; any other record is
                // only set to STOPPED in memory before the event below.
                if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                    startDownload(info);
                } else {
                    info.setState(DownloadState.STOPPED);
                }
                EventBus.getDefault()
                                .post(new DownloadRequest(info).setEnabled(true));
                // For HLS, the m3u8 task is cancelled and its data deleted even though the second
                // step may delete the save path again.
                if (isVideoFileType(info.getFileType())) {
                    M3U8Downloader.getInstance().cancelAndDelete(info.getDownloadUrl(), null);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        //已经下好的文件删除掉
        if (list.contains(info)) {
            if (isNativeDownload(info)) {
                try {
                    Log.i("DownloadNet", "DownloadVideoNative removeDownload 222 ");
                    // A DbException from deleteInfo skips the list removal, the file cleanup and
                    // the notification for this record.
                    info.setRemoved(true);
                    deleteInfo(info);
                    list.remove(info);
                    downloadManager.allTasks.remove(info);

                    // The finished file is deleted only when createPlaceholder is true. A partial
                    // non-HLS ".tmp" file is deleted whenever no finished file exists.
                    if (isVideoFileType(info.getFileType())) {
                        if (createPlaceholder) {
                            FileUtils.delete(info.getFileSavePath());
                        }
                    } else {
                        if (FileUtils.isFileExists(info.getFileSavePath())) {
                            if (createPlaceholder) {
                                FileUtils.delete(info.getFileSavePath());
                            }
                        } else {
                            FileUtils.delete(info.getFileSavePath() + ".tmp");
                        }
                    }

                    downloadManager.notifyListeners(info.getType());
                    // Example: a FINISHED record was set to STOPPED in the first step. Here it is
                    // set back to FINISHED, and the album count is decreased once.
                    if (temp) {
                        info.setState(DownloadState.FINISHED);
                        downloadManager.decreaseAlbumCount(info);
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Asynchronous save used only by the enabled branch of deleteDownload.
     */
    private void saveInfo(Object id) {
        downloadManager.saveAsync(id);
    }

    /**
     * Asynchronous and declares no DbException, unlike insertInfo and saveToDb, which save
     * synchronously and throw it.
     */
    private void updateInfo(Object info) {
        downloadManager.saveAsyncRx(info);
    }


    /**
     * Synchronous delete of the record's row. refreshDownloads and removeDownloadFromList call it
     * after setting the removed flag.
     */
    public void deleteInfo(Object info) throws DbException {
        downloadManager.deleteObject(info);
    }

    /**
     * Synchronous insert used by the disabled branch of deleteDownload. It throws DbException to
     * the caller.
     */
    public void insertInfo(Object info) throws DbException {
        downloadManager.saveSync(info);
    }

    /**
     * Synchronous save used by every stop path when downloads are not enabled.
     */
    public void saveToDb(Object info) throws DbException {
        downloadManager.saveSyncDb(info);
    }

}
