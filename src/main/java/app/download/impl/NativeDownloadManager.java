/*
 * Manages APK, audio and game downloads whose task lists live on the DownloadServicePresenter
 * (apkTasks, audioTasks, gameTasks, plus the shared allTasks). The enqueue methods add a bean to
 * those lists and call a start method. Each start method builds an xUtils RequestParams, hands it
 * to DownloadDispatcher with a DownloadInfoCallback, and records that callback in taskMap. The
 * stop-style methods look the bean up in taskMap, cancel the callback, set a new state, post a
 * DownloadRequest on EventBus and persist the bean. Persistence goes through storeInfo when
 * DownloadManager.isDownloadEnabled() is true and through saveSyncRx otherwise. The removal
 * methods also mark the bean removed, delete its database row and delete its file, or the file's
 * ".tmp" sibling when the file is absent.
 */
package app.download.impl;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;

import download.CancellableDownloadCallback;
import download.DownloadInfoCallback;
import app.video.config.VideoDbConfig;
import app.download3.DownloadController;
import dispatch.DownloadDispatcher;
import app.model2.DownloadRequest;
import org.xutils.ex.DbException;
import org.xutils.common.task.Priority;
import org.xutils.common.task.PriorityExecutor;
import game.GameDownloadTask;
import app.log2.Logger;
import download2.DownloadQueueHelper;
import org.xutils.http.RequestParams;
import state.DownloadState;
import callback.Cancelable;
import org.greenrobot.eventbus.EventBus;
import app.download4.DownloadPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class NativeDownloadManager implements DownloadController {

    /**
     * Upper bound on the number of entries clearQueue leaves in store.gameTasks; it is static and
     * not final.
     */
    private static int maxGameCount = 4;
    /**
     * Maps each dispatched bean to the callback created for it, so the stop methods can find and
     * cancel it. Entries are only written by startApk, startAudio and startGame, and only when
     * DownloadQueueHelper did not take the bean.
     */
    private final ConcurrentHashMap<DownloadInfo, CancellableDownloadCallback> taskMap = new ConcurrentHashMap<>(6);
    private VideoDbConfig config;
    private Executor audioExecutor;
    private Executor gameExecutor;
    /**
     * Games in OFFLINE mode run on their own pool, so they do not compete with online game
     * downloads for the thread limit.
     */
    private Executor offlineGameExecutor;
    private Executor apkExecutor;
    private DownloadServicePresenter store;

    /**
     * Reads the presenter's config once. Each pool's thread count is fixed here from the matching
     * config getter and does not change while this instance lives.
     */
    public NativeDownloadManager(DownloadServicePresenter store) {
        this.store = store;
        config = store.getConfig();
        apkExecutor = new PriorityExecutor(config.getApkMaxThread(), true);
        audioExecutor = new PriorityExecutor(config.getVideoMaxThread(), true);
        gameExecutor = new PriorityExecutor(config.getGameMaxThread(), true);
        offlineGameExecutor = new PriorityExecutor(config.getGameOfflineMaxThread(), true);
    }

    @Override
    public boolean acceptFilter(GameDownloadTask listener) {
        throw null;
    }

    /**
     * Asynchronous save; storeInfo below saves asynchronously too, through saveOrUpdate.
     */
    private void persistInfo(Object info) {
        // Used only on the isDownloadEnabled() branch of enqueueApk and enqueueAudio.
        store.saveAsync(info);
    }

    private void storeInfo(Object info) {
        // The asynchronous save used on the isDownloadEnabled() branch of every stop path, and for
        // whole task lists in pauseAll and stopService.
        store.saveAsyncRx(info);
    }

    /**
     * Null beans are ignored. The two branches differ in order. When downloads are enabled, the
     * bean is listed, dispatched and saved asynchronously. Otherwise it is dispatched first, then
     * listed, then a second DownloadRequest is posted and the bean is saved synchronously; a
     * DbException from that save reaches the caller after the bean is already listed and
     * dispatched. Listeners are notified last in both branches.
     */
    private void enqueueApk(DownloadInfo bean) throws DbException {
        if (bean == null)
            return;
        if (DownloadManager.isDownloadEnabled()) {
            store.apkTasks.add(bean);
            store.allTasks.add(bean);
            startApk(bean);
            persistInfo(bean);
            store.notifyListeners(DownloadInfo.ContentType.APK);
        } else {
            startApk(bean);
            store.apkTasks.add(bean);
            store.allTasks.add(bean);
            EventBus.getDefault().post(new DownloadRequest(bean));
            saveSyncDb(bean);
            store.notifyListeners(DownloadInfo.ContentType.APK);
        }
    }

    /**
     * Dispatches the download unless DownloadQueueHelper takes the bean, in which case no request,
     * no WAITING state and no taskMap entry are made here. APKs use priority UI_LOW and games DEFAULT.
     */
    private void startApk(DownloadInfo bean) {
        // A true result means the helper took the bean. The caller still adds it to the
        // presenter's lists.
        if (DownloadQueueHelper.enqueueDownload(bean)) {
            return;
        }
        CancellableDownloadCallback callback = new DownloadInfoCallback(bean);
        RequestParams request = new RequestParams(bean.getDownloadUrl());
        request.setAutoResume(bean.isAutoResume());// 断点续传
        request.setAutoRename(bean.isAutoRename());
        request.setPriority(Priority.UI_LOW);
        request.setSaveFilePath(bean.getFileSavePath());
        request.setExecutor(apkExecutor);
        // Requests fast cancellation on the xUtils request, so a cancel from the stop methods can
        // take effect without waiting for the transfer to wind down.
        request.setCancelFast(true);
        Cancelable task = DownloadDispatcher.getInstance().enqueue(request, callback);
        // Stores the dispatcher handle on the callback, which is the object the stop methods later
        // pull from taskMap and cancel.
        callback.setTask(task);
        // The stop methods act only on STARTED or WAITING beans, so setting WAITING here is what
        // lets a freshly dispatched bean be stopped.
        bean.setState(DownloadState.WAITING);
        taskMap.put(bean, callback);
        EventBus.getDefault().post(new DownloadRequest(bean));
    }

    /**
     * Same structure as enqueueApk, except that on the enabled branch the bean is saved
     * asynchronously before it is dispatched rather than after. On the other branch the
     * synchronous save comes before the extra DownloadRequest post.
     */
    private void enqueueAudio(DownloadInfo bean) throws DbException {
        if (bean == null) {
            return;
        }
        if (DownloadManager.isDownloadEnabled()) {
            store.audioTasks.add(bean);
            store.allTasks.add(bean);
            persistInfo(bean);
            startAudio(bean);
            store.notifyListeners(DownloadInfo.ContentType.AUDIO);
        } else {
            startAudio(bean);
            store.audioTasks.add(bean);
            store.allTasks.add(bean);
            saveSyncDb(bean);
            EventBus.getDefault().post(new DownloadRequest(bean));
            store.notifyListeners(DownloadInfo.ContentType.AUDIO);
        }
    }

    /**
     * Audio twin of startApk, with the same DownloadQueueHelper short-cut and priority UI_LOW, running
     * on audioExecutor.
     */
    private void startAudio(DownloadInfo bean) {
        if (DownloadQueueHelper.enqueueDownload(bean)) {
            return;
        }
        CancellableDownloadCallback callback = new DownloadInfoCallback(bean);
        RequestParams request = new RequestParams(bean.getDownloadUrl());
        request.setAutoResume(bean.isAutoResume());// 断点续传
        request.setAutoRename(bean.isAutoRename());
        request.setSaveFilePath(bean.getFileSavePath());
        request.setExecutor(audioExecutor);
        request.setPriority(Priority.UI_LOW);
        request.setCancelFast(true);
        Cancelable task = DownloadDispatcher.getInstance().enqueue(request, callback);
        callback.setTask(task);
        taskMap.put(bean, callback);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        bean.setState(DownloadState.WAITING);
        EventBus.getDefault().post(new DownloadRequest(bean));
    }

    /**
     * Has no isDownloadEnabled() branch. The bean is dispatched, listed, announced and then saved
     * synchronously, so a DbException escapes only after all of that has happened.
     */
    private void enqueueGame(DownloadInfo bean) throws DbException {
        if (bean == null)
            return;
        startGame(bean);
        store.gameTasks.add(bean);
        store.allTasks.add(bean);
        EventBus.getDefault().post(new DownloadRequest(bean));
        saveSyncDb(bean);
        store.notifyListeners(DownloadInfo.ContentType.GAME);
    }

    private void startGame(DownloadInfo bean) {
        if (DownloadQueueHelper.enqueueDownload(bean)) {
            return;
        }
        // The pool is chosen per bean from its game download mode. Only OFFLINE goes to
        // offlineGameExecutor; every other mode shares gameExecutor.
        Executor executor = bean.getGameDownloadMode() == DownloadInfo.GameDownloadMode.OFFLINE ? offlineGameExecutor : gameExecutor;
        CancellableDownloadCallback callback = new DownloadInfoCallback(bean);
        RequestParams request = new RequestParams(bean.getDownloadUrl());
        request.setAutoResume(bean.isAutoResume());// 断点续传
        request.setAutoRename(bean.isAutoRename());
        // Games get Priority.DEFAULT, while APK and audio requests use UI_LOW.
        request.setPriority(Priority.DEFAULT);
        request.setSaveFilePath(bean.getFileSavePath());
        request.setExecutor(executor);
        request.setCancelFast(true);
        Cancelable task = DownloadDispatcher.getInstance().enqueue(request, callback);
        callback.setTask(task);
        bean.setState(DownloadState.WAITING);
        taskMap.put(bean, callback);
        EventBus.getDefault().post(new DownloadRequest(bean));
    }

    /**
     * First stops the bean: an active bean goes through startDownload, which cancels and persists
     * it, and any other bean is simply set to STOPPED. The event posted next carries
     * setEnabled(true). Removal from the database, the lists and the disk happens only when the
     * bean is in the given list; otherwise the method returns with the state change already made.
     */
    private void removeTask(DownloadInfo info, List<DownloadInfo> downloadInfoList,
                            boolean deleteFile) {
        // The finished flag is captured before the state is overwritten with STOPPED, so the end
        // of the method can restore it. Example: a FINISHED audio bean becomes STOPPED, is
        // removed, and is then set back to FINISHED and passed to decreaseAlbumCount.
        boolean isFinished = info != null && DownloadState.FINISHED == info.getState();
        try {
            Log.i("DownloadNet", "DownloadVideoNative removeDownload 111 ");
            if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                startDownload(info);
            } else {
                info.setState(DownloadState.STOPPED);
            }
            EventBus.getDefault().post(new DownloadRequest(info).setEnabled(true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (!downloadInfoList.contains(info)) {
            return;
        }
        try {
            info.setRemoved(true);
            deleteObject(info);
            downloadInfoList.remove(info);
            store.allTasks.remove(info);
            // deleteFile guards only the complete file. Example: with deleteFile false and the
            // file present, nothing is deleted. With the file absent, path + ".tmp" is deleted
            // whatever deleteFile is.
            if (FileUtils.isFileExists(info.getFileSavePath())) {
                if (deleteFile)
                    FileUtils.delete(info.getFileSavePath());
            } else {
                FileUtils.delete(info.getFileSavePath() + ".tmp");
            }
            // Games also have an extract path, which gets the same deleteFile and ".tmp" handling
            // as the save path.
            if (info.getType() == DownloadInfo.ContentType.GAME) {
                if (FileUtils.isFileExists(info.getGameExtractPath())) {
                    if (deleteFile)
                        FileUtils.delete(info.getGameExtractPath());
                } else {
                    FileUtils.delete(info.getGameExtractPath() + ".tmp");
                }
            }
            store.notifyListeners(info.getType());
            // Only beans that were FINISHED on entry get their state restored and lower the album
            // count. Removing an unfinished bean leaves the count unchanged.
            if (isFinished) { // 已经完成的audio，这个时候状态被立即改为了stop
                info.setState(DownloadState.FINISHED);
                store.decreaseAlbumCount(info);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set to true only by deleteDownload. addDownload and the other stop methods clear
     * it; refreshList reads it to decide what to restart.
     */
    private boolean isNeedResume(DownloadInfo bean) {
        return bean.isNeedResumeDown();
    }

    /**
     * Unlike enqueueApk, this re-dispatches without touching the presenter's lists or saving.
     * FINISHED beans are skipped, and the audio and game variants below follow the same rule.
     */
    private void resumeApk(DownloadInfo bean) {
        if (bean.getState() != DownloadState.FINISHED) {
            startApk(bean);
        }
    }

    private void resumeAudio(DownloadInfo bean) {
        if (bean.getState() != DownloadState.FINISHED) {
            startAudio(bean);
        }
    }

    private void resumeGame(DownloadInfo bean) {
        if (bean.getState() != DownloadState.FINISHED) {
            startGame(bean);
        }
    }

    @Override
    public void resumeDownload(DownloadInfo bean) throws DbException {
        if (bean.getType() == DownloadInfo.ContentType.APK) {
            enqueueApk(bean);
        } else if (bean.getType() == DownloadInfo.ContentType.AUDIO) {
            enqueueAudio(bean);
        } else if (bean.getType() == DownloadInfo.ContentType.GAME) {
            enqueueGame(bean);
        }
    }

    @Override
    public void pauseAll() {
        for (DownloadInfo bean : store.gameTasks) {
            try {
                if (bean.getState() != DownloadState.FINISHED)
                    startDownload(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        try {
            if (DownloadManager.isDownloadEnabled()) {
                storeInfo(store.gameTasks);
            } else {
                saveSyncRx(store.gameTasks);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelAll() {
        startService();
        stopAll();
        clearCache();
    }

    /**
     * Trims gameTasks down to maxGameCount by discarding the entries with the smallest getDate().
     * Example: with 6 games and a limit of 4, the list is sorted by ascending date and index 0 is
     * removed twice. That drops the two oldest, which are stopped, deleted from the database and
     * removed from disk.
     */
    @Override
    public void clearQueue() {
        Log.d("test", store.gameTasks.size() + " " + maxGameCount);
        if (store.gameTasks.size() > maxGameCount) {
            Collections.sort(store.gameTasks, new Comparator<DownloadInfo>() {

                public int compare(DownloadInfo lhs, DownloadInfo rhs) {
                    if (lhs.getDate() > rhs.getDate()) {
                        return 1;
                    }
                    return -1;
                }
            });
            while (store.gameTasks.size() > maxGameCount) {
                DownloadInfo stopDownload = store.gameTasks.get(0);
                try {
                    this.startDownload(stopDownload);
                    stopDownload.setRemoved(true);
                    // The DbException is caught inside the loop, and the list removal below sits
                    // outside the try. The list therefore shrinks on every pass even if the
                    // database call fails, which lets the while loop end.
                    deleteObject(stopDownload);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                store.allTasks.remove(stopDownload);
                this.store.gameTasks.remove(0);
                if (FileUtils.isFileExists(stopDownload.getFileSavePath())) {
                    FileUtils.delete(stopDownload.getFileSavePath());
                } else {
                    FileUtils.delete(stopDownload.getFileSavePath() + ".tmp");
                }
                if (FileUtils.isFileExists(stopDownload.getGameExtractPath())) {
                    FileUtils.delete(stopDownload.getGameExtractPath());
                } else {
                    FileUtils.delete(stopDownload.getGameExtractPath() + ".tmp");
                }
                // After the FileUtils pass, deletes the extract path once more through
                // java.io.File if something still exists there.
                File extractPath = new File(stopDownload.getGameExtractPath());
                if (extractPath.exists()) {
                    extractPath.delete();
                }
            }
            // Listeners are notified once, after all removals, and only when trimming happened.
            store.notifyListeners(DownloadInfo.ContentType.GAME);
        }
    }

    @Override
    public void setAlbumId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (DownloadInfo bean : store.apkTasks) {
            if (id.equals(bean.getPackageName())) {
                try {
                    startDownload(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopService() {
        for (DownloadInfo bean : store.apkTasks) {
            if (bean.getState() != DownloadState.FINISHED) {
                try {
                    startDownload(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        if (DownloadManager.isDownloadEnabled()) {
            storeInfo(store.apkTasks);
        } else {
            try {
                saveSyncRx(store.apkTasks);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startService() {
        for (DownloadInfo bean : store.apkTasks) {
            try {
                startDownload(bean);
                bean.setRemoved(true);
                deleteObject(bean);
                // 删除本地文件
                store.allTasks.remove(bean);
                if (FileUtils.isFileExists(bean.getFileSavePath())) {
                    FileUtils.delete(bean.getFileSavePath());
                } else {
                    FileUtils.delete(bean.getFileSavePath() + ".tmp");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        store.apkTasks.clear();
        store.notifyListeners(DownloadInfo.ContentType.APK);
    }

    @Override
    public boolean hasDownloadFor(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        for (DownloadInfo info : store.gameTasks) {
            if (gameId.equals(info.getGameId())) {
                if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onNetworkChanged() {
        for (DownloadInfo bean : store.gameTasks) {
            addDownload(bean);
        }
    }

    @Override
    public void onAppResume() {
        List<DownloadInfo> taskList = new ArrayList<>(store.audioTasks);
        for (DownloadInfo bean : taskList) {
            try {
                if (bean.getState() != DownloadState.FINISHED && bean.getState() != DownloadState.ERROR) {
                    deleteDownload(bean);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getDownloadCount() {
        int count = 0;
        for (DownloadInfo bean : store.apkTasks) {
            if (bean.getState() == DownloadState.STARTED || bean.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void startDownload(DownloadInfo bean) throws DbException {
        if (bean == null)
            return;
        Log.i("DownloadNet", "DownloadVideoNative stopDownload");
        if (bean.getState() == DownloadState.STARTED || bean.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
            Cancelable task = taskMap.get(bean);
            if (task != null) {
                task.cancel();
            }
            bean.setState(DownloadState.STOPPED);
            bean.setNeedResumeDown(false);
            EventBus.getDefault().post(new DownloadRequest(bean));
            if (DownloadManager.isDownloadEnabled()) {
                storeInfo(bean);
            } else {
                saveSyncRx(bean);
            }
        }
    }

    @Override
    public void release() {
        onAppResume();
        stopService();
    }

    @Override
    public void addDownload(DownloadInfo bean) {
        if (bean == null)
            return;
        Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
        bean.setNeedResumeDown(false);
        if (bean.getType() == DownloadInfo.ContentType.APK) {
            resumeApk(bean);
        } else if (bean.getType() == DownloadInfo.ContentType.AUDIO) {
            resumeAudio(bean);
        } else if (bean.getType() == DownloadInfo.ContentType.GAME) {
            resumeGame(bean);
        }
    }

    @Override
    public void startDownloadWithListener(DownloadInfo bean, DownloadState state) throws DbException {
        if (bean.getState() == DownloadState.STARTED || bean.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
            CancellableDownloadCallback task = taskMap.get(bean);
            if (task != null) {
                task.setState(state);
                task.cancel();
            }
            bean.setState(state);
            bean.setNeedResumeDown(false);
            EventBus.getDefault().post(new DownloadRequest(bean));
            if (DownloadManager.isDownloadEnabled()) {
                storeInfo(bean);
            } else {
                saveSyncRx(bean);
            }
        }
    }

    @Override
    public void setPaused(DownloadInfo bean, boolean deleteFile) {
        if (bean == null)
            return;
        Log.i("DownloadNet", "DownloaoadVideoNative removeDownload");
        if (bean.getType() == DownloadInfo.ContentType.APK) {
            removeTask(bean, store.apkTasks, deleteFile);
        } else if (bean.getType() == DownloadInfo.ContentType.AUDIO) {
            removeTask(bean, store.audioTasks, deleteFile);
        } else if (bean.getType() == DownloadInfo.ContentType.GAME) {
            removeTask(bean, store.gameTasks, deleteFile);
        }
    }

    @Override
    public void errorAllDownload(DownloadInfo task) {
        if (task == null)
            return;
        Log.i("DownloadNet", "DownloadVideoNative errorAllDownload ");
        if (task.getState() == DownloadState.STARTED || task.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative errorAllDownload start");
            Cancelable callback = taskMap.get(task);
            if (callback != null) {
                callback.cancel();
            }
            task.setState(DownloadState.ERROR);
            EventBus.getDefault().post(new DownloadRequest(task));
            try {
                if (DownloadManager.isDownloadEnabled()) {
                    storeInfo(task);
                } else {
                    saveSyncRx(task);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deleteDownload(DownloadInfo bean) throws DbException {
        if (bean == null)
            return;
        Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt ");
        if (bean.getState() == DownloadState.STARTED || bean.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
            bean.setState(DownloadState.STOPPED);
            bean.setNeedResumeDown(true);
            Cancelable callback = taskMap.get(bean);
            if (callback != null) {
                callback.cancel();
            }
            EventBus.getDefault().post(new DownloadRequest(bean));
            if (DownloadManager.isDownloadEnabled()) {
                storeInfo(bean);
            } else {
                saveSyncRx(bean);
            }
        }
    }

    @Override
    public void init() {
        stopService();
        scheduleNext();
        pauseAll();
    }

    @Override
    public void reset() {
        for (DownloadInfo bean : store.apkTasks) {
            if (bean.getState() != DownloadState.STARTED && bean.getState() != DownloadState.WAITING) {
                bean.setState(DownloadState.WAITING);
                addDownload(bean);
            }
        }
    }

    @Override
    public void saveAlbumInfo(String audioId, String language) {
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo bean = store.getAudioTask(audioId, language);
        try {
            startDownload(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAlbumTitle(String audioId, String language) {
        if (TextUtils.isEmpty(audioId)) {
            return;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo task = store.getAudioTask(audioId, language);
        try {
            deleteDownload(task);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void flush() {
        for (DownloadInfo bean : store.gameTasks) {
            if (bean.getState() != DownloadState.STARTED && bean.getState() != DownloadState.WAITING) {
                bean.setState(DownloadState.WAITING);
                addDownload(bean);
            }
        }
    }

    @Override
    public void addVideoDownload(int albumId, String albumName, String albumTitle, String albumImage,
                                 String albumContentIntro, String albumPictureSource, String albumActionsByJson,
                                 String audioId, String audioName, String filePath, int urlType, String audioUrl,
                                 String audioPlayString, int contentType, String subtitle, long audioAlbumId,
                                 String audioAlbumName, String localPath, long versionCode, int audioNo, DownloadState state, int singleType, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        boolean isUpdate = true;
        DownloadInfo info = store.getAudioTask(audioId, language);
        if (info == null) {
            info = new DownloadInfo();
            isUpdate = false;
        }
        info.setAutoRename(false);
        info.setAutoResume(true);
        info.setType(DownloadInfo.ContentType.AUDIO);
        info.setFileName(audioName);
        info.setFileSavePath(localPath);
        info.setAudioId(audioId);
        info.setAudioName(audioName);
        // versionCode becomes both the file length and the progress. Example: 1000 gives length
        // 1000 and progress 1000.
        info.setFileLength(versionCode);
        info.setProgress(versionCode);
        info.setState(state);
        info.setAudioAlbumId(audioAlbumId);
        info.setAudioPlayLength(audioPlayString);
        info.setAudioHeadDuration(contentType);
        info.setAudioAlbumName(audioAlbumName);
        info.setAudioContentUrl(audioUrl);
        info.setIconPath(filePath);
        info.setAudioSecondName(subtitle);
        info.setNeedResumeDown(false);
        info.setAudioUrlSourceType(urlType);
        info.setDownloadType("native");
        info.setNo(audioNo);
        info.setPublishType(singleType);
        info.setAlbumType(DownloadInfo.ContentType.AUDIO);
        info.setAlbumId(albumId);
        info.setAlbumName(albumName);
        info.setAlbumImage(albumImage);
        info.setAlbumDescribe(albumContentIntro);
        info.setAlbumSource(albumPictureSource);
        info.setAlbumPriceInfo(albumActionsByJson);
        info.setLanguage(language);
        info.setAlbumSubTitle(albumTitle);
        if (isUpdate) {
            store.updateAlbumTask(info);
        } else {
            store.saveDownloadInfo(info);
        }
        store.notifyListeners(DownloadInfo.ContentType.AUDIO);
    }

    @Override
    public void stopAll() {
        for (DownloadInfo bean : store.gameTasks) {
            try {
                startDownload(bean);
                bean.setRemoved(true);
                deleteObject(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // 删除本地文件
            store.allTasks.remove(bean);
            if (FileUtils.isFileExists(bean.getFileSavePath())) {
                FileUtils.delete(bean.getFileSavePath());
            } else {
                FileUtils.delete(bean.getFileSavePath() + ".tmp");
            }
            if (FileUtils.isFileExists(bean.getGameExtractPath())) {
                FileUtils.delete(bean.getGameExtractPath());
            } else {
                FileUtils.delete(bean.getGameExtractPath() + ".tmp");
            }
        }
        store.gameTasks.clear();
        store.notifyListeners(DownloadInfo.ContentType.GAME);
    }

    @Override
    public boolean checkAndAddAlbum(DownloadAlbumBean albumInfo, String spaceId, String audioName, String filePath, int urlType, String audioUrl, String audioPlayString, int contentType, String subtitle, String sign, String rate, String audioGuid, long audioAlbumId, String audioAlbumName, String language) {
        if (sign == null) {
            return false;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo info = store.getAudioTask(spaceId, language);
        if (info != null) {
            switch (info.getState()) {
                case STOPPED:
                case ERROR:
                    addDownload(info);
                    return false;
            }
            return false;
        }
        // sign is used both in the local path and as the download URL. Any file already at the
        // target path is deleted before the new task is built.
        String localFile = DownloadPaths.buildMediaPath(config.getAudioPath(), spaceId, sign, language);
        Logger.logDebug("test", "addAudioDownloadTask=" + localFile);
        File f = new File(localFile);
        if (f.exists()) {
            f.delete();
        }
        DownloadInfo downloadBean = new DownloadInfo();
        downloadBean.setDownloadUrl(sign);
        downloadBean.setAutoRename(false);
        downloadBean.setAutoResume(true);
        downloadBean.setType(DownloadInfo.ContentType.AUDIO);
        downloadBean.setFileName(audioName);
        downloadBean.setFileSavePath(localFile);
        downloadBean.setAudioName(audioName);
        downloadBean.setAudioId(spaceId);
        downloadBean.setAudioPlayLength(audioPlayString);
        downloadBean.setAudioHeadDuration(contentType);
        downloadBean.setAudioRateKey(rate);
        downloadBean.setAudioAlbumId(audioAlbumId);
        downloadBean.setAudioAlbumName(audioAlbumName);
        downloadBean.setAudioPolicyId(audioGuid);
        downloadBean.setAudioContentUrl(audioUrl);
        downloadBean.setIconPath(filePath);
        downloadBean.setAudioSecondName(subtitle);
        downloadBean.setNeedResumeDown(false);
        downloadBean.setAudioUrlSourceType(urlType);
        downloadBean.setDownloadType("native");
        downloadBean.setAlbumType(albumInfo.getAlbumType());
        downloadBean.setAlbumId(albumInfo.getAlbumId());
        downloadBean.setAlbumName(albumInfo.getAlbumName());
        downloadBean.setAlbumImage(albumInfo.getAlbumImage());
        downloadBean.setAlbumDescribe(albumInfo.getAlbumDescribe());
        downloadBean.setAlbumSource(albumInfo.getAlbumSource());
        downloadBean.setAlbumPriceInfo(albumInfo.getAlbumPriceInfo());
        downloadBean.setAlbumSubTitle(albumInfo.getAlbumSubTitle());
        downloadBean.setLanguage(language);
        try {
            resumeDownload(downloadBean);
        } catch (DbException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isDownloading(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (DownloadInfo bean : store.apkTasks) {
            if (id.equals(bean.getPackageName())) {
                if (bean.getState() == DownloadState.STARTED || bean.getState() == DownloadState.WAITING || bean.getState() == DownloadState.STARTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * Description:取消所有音频下载任务，清除缓存
     *
     */
    @Override
    public void clearCache() {
        List<DownloadInfo> taskList = new ArrayList<>(store.audioTasks);
        for (DownloadInfo bean : taskList) {
            try {
                if (bean.getState() == DownloadState.WAITING || bean.getState() == DownloadState.STARTED) {
                    startDownload(bean);
                } else {
                    bean.setState(DownloadState.STOPPED);
                    EventBus.getDefault().post(new DownloadRequest(bean));
                }
                bean.setRemoved(true);
                deleteObject(bean);
                store.allTasks.remove(bean);
                if (FileUtils.isFileExists(bean.getFileSavePath())) {
                    FileUtils.delete(bean.getFileSavePath());
                } else {
                    FileUtils.delete(bean.getFileSavePath() + ".tmp");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        store.audioTasks.clear();
        store.notifyListeners(DownloadInfo.ContentType.AUDIO);
    }

    @Override
    public void recoverTasks() {
        for (DownloadInfo bean : store.apkTasks) {
            addDownload(bean);
        }
    }

    /***
     * Description:  获取任务数(正在下载，等待下载中)
     *
     */
    @Override
    public int getTaskCount() {
        int count = 0;
        for (DownloadInfo bean : store.gameTasks) {
            if (bean.getState() == DownloadState.STARTED || bean.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean matchesSource(String iconUrl, String packageName, String downloadUrl, String name, String imageUrl, String describe) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        DownloadInfo downloadBean = store.getApkTaskByPackage(packageName);
        if (downloadBean != null) {
            switch (downloadBean.getState()) {
                case STOPPED:
                case ERROR:
                    addDownload(downloadBean);
                    return false;
            }
            return false;
        }
        String localFile = DownloadPaths.buildApkPath(config.getApkPath(), packageName);
        File f = new File(localFile);
        if (f.exists()) {
            f.delete();
        }
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(downloadUrl);
        info.setAutoRename(false);
        info.setAutoResume(true);
        info.setType(DownloadInfo.ContentType.APK);
        info.setAppName(name);
        info.setFileName(packageName);
        info.setFileSavePath(localFile);
        info.setIconPath(iconUrl);
        info.setPackageName(packageName);
        info.setPage(imageUrl);
        info.setDownloadType("native");
        try {
            resumeDownload(info);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void removeByAlbumId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (DownloadInfo bean : store.gameTasks) {
            if (id.equals(bean.getGameId())) {
                try {
                    startDownload(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isAlbumDownloaded(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (DownloadInfo bean : store.gameTasks) {
            if (id.equals(bean.getGameId()) && bean.getState() == DownloadState.FINISHED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void syncState() {
        for (DownloadInfo bean : store.audioTasks) {
            addDownload(bean);
        }
    }

    @Override
    public void scheduleNext() {
        List<DownloadInfo> taskList = new ArrayList<>(store.audioTasks);
        for (DownloadInfo bean : taskList) {
            try {
                if (bean.getState() != DownloadState.FINISHED && bean.getState() != DownloadState.ERROR) {
                    startDownload(bean);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean hasVideoTask(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (DownloadInfo bean : store.apkTasks) {
            if (id.equals(bean.getPackageName())) {
                if (bean.getState() == DownloadState.FINISHED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void refreshList() {
        List<DownloadInfo> taskList = new ArrayList<>(store.audioTasks);
        for (DownloadInfo bean : taskList) {
            if (isNeedResume(bean)) {
                addDownload(bean);
                try {
                    if (DownloadManager.isDownloadEnabled()) {
                        storeInfo(bean);
                    } else {
                        saveSyncRx(bean);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deleteObject(Object info) throws DbException {
        store.deleteObject(info);
    }

    public void saveSyncDb(Object info) throws DbException {
        store.saveSyncDb(info);
    }

    /**
     * The synchronous save used on every branch where isDownloadEnabled() is false. It delegates
     * to store.saveSync.
     */
    public void saveSyncRx(Object info) throws DbException {
        store.saveSync(info);
    }
}
