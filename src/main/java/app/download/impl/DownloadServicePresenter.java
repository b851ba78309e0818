/*
 * Manages download tasks for four content types. init loads every DownloadInfo row from an xUtils
 * database, drops rows equal to an earlier one and finished rows whose file or task is gone, and
 * splits the rest by getType into copy-on-write lists. Video commands first settle a download type
 * ("native", "mg" or "youku"), then resolve a cached IDownloadVideoListener through ARouter into
 * currentPlayer and call it. APK, audio and game commands go to a NativeDownloadManager. Writes
 * persist through saveBindingId or saveOrUpdate on an io thread or the caller's thread, keep
 * DownloadAlbumBean counts and sizes, and post EventBus messages; init must run before anything
 * else.
 */
package app.download.impl;

import android.app.Application;

import org.xutils.DbManager;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import app.download3.DownloadController;
import app.download3.DownloadManager;
import app.download3.DownloadStateListener;
import app.download4.DownloadPaths;
import app.download4.DownloadStateConverter;
import app.download4.EnumIntConverter;
import app.log2.Logger;
import app.model2.DownloadRequest;
import app.model2.IntTriple;
import app.model2.ParamBuilder;
import app.task.TaskDispatcher;
import app.video.config.VideoDbConfig;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;


import download2.DownloadQueueHelper;

import download3.LoadCallback2;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import game.GameDownloadTask;

import state.DownloadState;

/**
 * Keeps the download tasks in memory by content type, with allTasks as their union. Video work
 * goes to one of three cached services chosen by type 1, 2 or 3. APK, audio and game work goes to
 * downloadManager. Writes run off-thread when com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled() is true and
 * synchronously otherwise.
 */
public class DownloadServicePresenter implements DownloadManager, LoadCallback2 {

    /**
     * Null until init runs, which sets it to a copy-on-write list; getAllTasks returns null and
     * getStartedTaskCount cannot copy it before that. Methods that add or prune a task change it
     * together with the matching type list.
     */
    public List<DownloadInfo> allTasks;

    /**
     * Set by init; read for isAlbumMultiLanguage, the task store and the state callback, so album
     * lookups and refreshes need init first.
     */
    private VideoDbConfig config;

    /**
     * Created at the very end of init as a NativeDownloadManager given this presenter. It serves
     * APK, audio and game tasks and all queue-wide calls, which all need init to have run.
     */
    private DownloadController downloadManager;

    /**
     * Reassigned from playerCache key 1 by each bulk method just before use, so it only mirrors
     * the cache.
     */
    private IDownloadVideoListener nativePlayer;

    /**
     * Reassigned from playerCache key 2 before each use.
     */
    private IDownloadVideoListener mgPlayer;

    /**
     * Reassigned from playerCache key 3 before each use.
     */
    private IDownloadVideoListener youkuPlayer;

    /**
     * Holds the service from the last switchPlayerType call. It becomes null when that lookup
     * produced nothing and stays as it was when the key is not 1, 2 or 3. Video methods switch and
     * then call it right away.
     */
    private IDownloadVideoListener currentPlayer;

    /**
     * Opened in init from the config's name, version and upgrade listener; null before that.
     */
    private DbManager dbManager;

    /**
     * Filled in init from allTasks by getType. Being copy-on-write, each for-each loop below
     * iterates a snapshot, so adds and removes during a loop do not disturb it.
     */
    public List<DownloadInfo> videoTasks = new CopyOnWriteArrayList<>();

    /**
     * APK tasks, filled in init; read by getApkTaskByPackage and the APK save and count methods.
     */
    public List<DownloadInfo> apkTasks = new CopyOnWriteArrayList<>();

    /**
     * Game tasks, filled in init; getGameTask and setGameExtractPath search it by game id.
     */
    public List<DownloadInfo> gameTasks = new CopyOnWriteArrayList<>();

    /**
     * Audio tasks, filled in init; searched by audio id and language.
     */
    public List<DownloadInfo> audioTasks = new CopyOnWriteArrayList<>();

    /**
     * Keys 1, 2 and 3 hold the native, "mg" and "youku" services. switchPlayerType fills it lazily
     * and registers this presenter as listener only when a service is first cached, so a service
     * is never registered twice.
     */
    private SparseArray<IDownloadVideoListener> playerCache = new SparseArray<>();

    /**
     * Registered info callbacks; addListener skips one that is already present by equals, and
     * notifyListeners calls them in insertion order on the caller's thread.
     */
    private List<DownloadManager.DownloadInfoCallback> listeners
            = new ArrayList<>();

    /**
     * Stores ContentType as an INTEGER column through value() and reads it back through
     * ContentType.valueOf(int). init registers it before opening the database, so queries that
     * compare type or albumType with a ContentType get the integer form.
     */
    private class DownloadTypeConverter implements ColumnConverter<
            DownloadInfo.ContentType> {

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }

        @Override
        public Object fieldValue2DbValue(DownloadInfo.ContentType value) {
            return value.value();
        }

        @Override
        public DownloadInfo.ContentType getFieldValue(Cursor cursor, int idx) {
            int value = cursor.getInt(idx);
            return DownloadInfo.ContentType.valueOf(value);

        }
    }

    /**
     * Adds one finished task to its album row: count plus 1 and size plus fileLength. Tasks with
     * album id 0 or a state other than FINISHED are ignored. Video tasks find the row through
     * getVideoDownloadAlbumBean, audio through getAlbumBeanById. Any other type, or no row found,
     * starts a fresh bean copied from the task's album fields, which then gets count 1 and the
     * task's length.
     */
    private void refreshAlbumBean(DownloadInfo downloadInfo) {
        if (downloadInfo == null || downloadInfo.getAlbumId() == 0) {
            return;
        }
        if (DownloadState.FINISHED != downloadInfo.getState()) {
            return;
        }
        DownloadAlbumBean downloadAlbumBean = null;
        switch (downloadInfo.getType()) {
            case VIDEO:
                downloadAlbumBean = getVideoDownloadAlbumBean(downloadInfo.getAlbumId(), downloadInfo.getLanguage());
                break;
            case APK:
                break;
            case AUDIO:
                downloadAlbumBean = getAlbumBeanById(downloadInfo.getAlbumId(), downloadInfo.getLanguage());
                break;
            default:
                break;
        }
        if (downloadAlbumBean == null) {
            downloadAlbumBean = new DownloadAlbumBean();
            downloadAlbumBean.setAlbumType(downloadInfo.getAlbumType());
            downloadAlbumBean.setAlbumId(downloadInfo.getAlbumId());
            downloadAlbumBean.setAlbumName(downloadInfo.getAlbumName());
            downloadAlbumBean.setAlbumImage(downloadInfo.getAlbumImage());
            downloadAlbumBean.setAlbumDescribe(downloadInfo.getAlbumDescribe());
            downloadAlbumBean.setAlbumSource(downloadInfo.getAlbumSource());
            downloadAlbumBean.setAlbumPriceInfo(downloadInfo.getAlbumPriceInfo());
            downloadAlbumBean.setAlbumSubTitle(downloadInfo.getAlbumSubTitle());
            downloadAlbumBean.setPrice(downloadInfo.getPrice());
            downloadAlbumBean.setVipPrice(downloadInfo.getVipPrice());
            downloadAlbumBean.setLanguage(downloadInfo.getLanguage());
            downloadAlbumBean.setSysTag(downloadInfo.getSysTag());
        }
        // With multi-language albums the row takes the task's language; otherwise every row is
        // written with the fixed "zh" value.
        if (config.isAlbumMultiLanguage()) {
            downloadAlbumBean.setLanguage(downloadInfo.getLanguage());
        } else {
            downloadAlbumBean.setLanguage("zh");
        }
        // A stored count of 0 or below is treated as 0 before adding 1: a stored -3 gives 1, a
        // stored 4 gives 5.
        downloadAlbumBean.setAlbumNumber((downloadAlbumBean.getAlbumNumber() <= 0 ? 0 : downloadAlbumBean.getAlbumNumber()) + 1);
        // Size uses the same clamp: a stored 500 plus a 200-byte task gives 700, while a stored
        // -10 plus 200 gives 200.
        downloadAlbumBean.setAlbumFileLength((0 < downloadAlbumBean.getAlbumFileLength() ? downloadAlbumBean.getAlbumFileLength() : 0) + downloadInfo.getFileLength());
        downloadAlbumBean.setUpdateTime(System.currentTimeMillis());
        // Off-thread save when isDownloadEnabled() is true; otherwise a synchronous save whose
        // DbException lands in the catch below and skips the price checks and the event.
        try {
            if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                saveAsyncRx(downloadAlbumBean);
            } else {
                saveSyncDb(downloadAlbumBean);
            }
            // For an existing row, a positive stored price with a task price of 0 or below turns
            // the whole album free. A fresh bean copied its price from the task, so this cannot
            // fire for it.
            if (0 < downloadAlbumBean.getPrice() && 0 >= downloadInfo.getPrice()) {
                // 专辑变为免费
                updateDownloadAlbumBeanByFree(downloadInfo.getAlbumId(), downloadInfo.getLanguage());
            }
            // Same check for the VIP price; clearVipPrice writes synchronously in either mode.
            if (0 < downloadAlbumBean.getVipPrice() && 0 >= downloadInfo.getVipPrice()) {
                // 会员价变为免费
                clearVipPrice(downloadInfo.getAlbumId(), downloadInfo.getLanguage());
            }
            // The IntTriple carries 1, then 0 for a video album or 1 for any other type, then the
            // album id.
            EventBus.getDefault().post(new IntTriple(1, DownloadInfo.ContentType.VIDEO == downloadAlbumBean.getAlbumType() ? 0 : 1, downloadAlbumBean.getAlbumId()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate shared by the four single-object save methods. A DownloadInfo flagged removed is taken
     * out of its type list and allTasks instead of being written, and true tells the caller to
     * skip the write. Null, album beans and whole lists return false and are written.
     */
    private boolean removeIfRemoved(Object data) {
        if (data == null) {
            return false;
        }
        if (!(data instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo downloadInfo = (DownloadInfo) data;
        if (!downloadInfo.isRemoved()) {
            return false;
        }
        // Lists match by equals(), and List.remove drops only the first equal element from each
        // list.
        switch (downloadInfo.getType()) {
            case VIDEO:
                videoTasks.remove(data);
                break;
            case APK:
                apkTasks.remove(data);
                break;
            case AUDIO:
                audioTasks.remove(data);
                break;
            case GAME:
                gameTasks.remove(data);
                break;
        }
        allTasks.remove(data);
        return true;
    }

    /**
     * Chooses a service from the task's download type. A null type is derived in order: a
     * non-empty mg id wins over a youku id, else "native". The derived value is set on the task
     * but not saved here; prepareDownloadType does the saving. An unknown type string falls back
     * to key 1.
     */
    private void switchPlayerByType(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        String downloadType = null;
        if (downloadInfo.getDownloadType() == null) {
            if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
                downloadType = "mg";
            } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
                downloadType = "youku";
            } else {
                downloadType = "native";
            }
            downloadInfo.setDownloadType(downloadType);
        } else {
            downloadType = downloadInfo.getDownloadType();
        }

        switch (downloadType) {
            case "native":
                switchPlayerType(1);
                break;
            case "mg":
                switchPlayerType(2);
                break;
            case "youku":
                switchPlayerType(3);
                break;
            default:
                switchPlayerType(1);
                break;
        }
    }

    // 1：原生下载，2：MG 下载，3：优酷下载
    private synchronized void switchPlayerType(int type) {
        // Each case reuses the cached service or resolves it by route through ARouter's
        // navigation(). Keys 2 and 3 catch any lookup, cast or registration exception and leave
        // currentPlayer possibly null; key 1 lets them propagate to the caller.
        switch (type) {
            case 2:
                Logger.logTrace("VideoSdk", " switchPlayerType start MG_SDK ");
                try {
                    currentPlayer = playerCache.get(2);
                    if (currentPlayer == null) {
                        currentPlayer = ((IDownloadVideoListener) ARouter.getInstance().build("/downloadMG/service").navigation());
                        // Only a non-null service is cached and registered, so a failed route is
                        // tried again on the next call.
                        if (currentPlayer != null) {
                            currentPlayer.registerListener(this);
                            playerCache.put(2, currentPlayer);
                        }
                    }
                } catch (Exception e) {
                    Logger.logTrace("VideoSdk", " switchPlayerType start MG_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 3:
                Logger.logTrace("VideoSdk", " switchPlayerType start YK_SDK ");
                try {
                    currentPlayer = playerCache.get(3);
                    if (currentPlayer == null) {
                        currentPlayer = ((IDownloadVideoListener) ARouter.getInstance().build("/downloadYouKu/service").navigation());
                        if (currentPlayer != null) {
                            currentPlayer.registerListener(this);
                            playerCache.put(3, currentPlayer);
                        }
                    }
                } catch (Exception e) {
                    Logger.logTrace("VideoSdk", " switchPlayerType start YK_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 1:
                Logger.logTrace("VideoSdk", " switchPlayerType start NATIVE_SDK ");
                currentPlayer = playerCache.get(1);
                if (currentPlayer == null) {
                    currentPlayer = ((IDownloadVideoListener) ARouter.getInstance().build("/download/native").navigation());
                    if (currentPlayer != null) {
                        currentPlayer.registerListener(this);
                        playerCache.put(1, currentPlayer);
                    }
                }
                break;
        }
    }

    /**
     * Calls onInfoReady with the given type on each registered callback, synchronously and in
     * registration order.
     */
    public void notifyListeners(DownloadInfo.ContentType contentType) {
        if (listeners == null) {
            return;
        }
        Iterator it = listeners.iterator();
        DownloadManager.DownloadInfoCallback callback;
        while (it.hasNext()) {
            callback = (DownloadManager.DownloadInfoCallback) it.next();
            callback.onInfoReady(contentType);
        }
    }

    /**
     * Decides whether a task counts as missing. With onlySuccess true only FINISHED tasks can be
     * missing; with false any state can. Offline game tasks never count. Source type 0 checks the
     * saved file; other types ask the matching service whether the task is running, and without a
     * service fall back to the file check.
     */
    private boolean needsDownload(DownloadInfo downloadInfo, boolean onlySuccess) {
        // 游戏离线任务不做检查
        if (isGameOffline(downloadInfo)) {
            return false;
        }
        boolean isFinishedState = !onlySuccess || downloadInfo.getState() == DownloadState.FINISHED;
        int sourceType = DownloadPaths.toSourceType(downloadInfo.getDownloadType());
        // 原生下载：判断文件是否存在
        if (sourceType == 0) {
            return isFinishedState && !FileUtils.isFileExists(downloadInfo.getFileSavePath());
        }

        // getDownloadService switches currentPlayer as a side effect, so any missing check on a
        // non-native task changes the current service; video commands switch again before use.
        IDownloadVideoListener manager = this.getDownloadService(sourceType);
        if (manager != null) {
            // 由对应的下载服务判断
            return isFinishedState && !manager.isTaskRunning(downloadInfo);
        }

        // 没有下载服务时判断文件是否存在
        return isFinishedState && !FileUtils.isFileExists(downloadInfo.getFileSavePath());
    }

    /**
     * Same as needsDownload except that, with a service present, the task counts as missing when
     * the service does not report it finished, rather than when it is not running.
     */
    private boolean needsDownloadOnline(DownloadInfo downloadInfo, boolean onlySuccess) {
        // 游戏离线任务不做检查
        if (isGameOffline(downloadInfo)) {
            return false;
        }
        boolean isFinishedState = !onlySuccess || downloadInfo.getState() == DownloadState.FINISHED;
        int sourceType = DownloadPaths.toSourceType(downloadInfo.getDownloadType());
        // 原生下载：判断文件是否存在
        if (sourceType == 0) {
            return isFinishedState && !FileUtils.isFileExists(downloadInfo.getFileSavePath());
        }

        IDownloadVideoListener manager = this.getDownloadService(sourceType);
        if (manager != null) {
            // 由对应的下载服务判断
            return isFinishedState && !manager.isFinished(downloadInfo);
        }

        // 没有下载服务时判断文件是否存在
        return isFinishedState && !FileUtils.isFileExists(downloadInfo.getFileSavePath());
    }

    /**
     * Gives a task a download type once, using the same mg, youku, native order as
     * switchPlayerByType, and saves it in the current write mode. Tasks that already carry a type
     * are left alone and not saved. Save errors are printed and ignored.
     */
    private void prepareDownloadType(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getDownloadType() != null) {
            return;
        }
        String downloadType = null;
        if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
            downloadType = "mg";
        } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
            downloadType = "youku";
        } else {
            downloadType = "native";
        }
        downloadInfo.setDownloadType(downloadType);
        try {
            if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                saveAsyncRx(downloadInfo);
            } else {
                saveSyncDb(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by equals(); returns the cached element, which can be a different object from
     * the argument, or null when absent.
     */
    private DownloadInfo findMatchingTask(DownloadInfo downloadInfo, List<DownloadInfo> list) {
        for (DownloadInfo info : list) {
            if (info.equals(downloadInfo)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Video tasks first get a persisted type and the matching service. APK, audio and game tasks
     * go to downloadManager.addDownload; other types are ignored.
     */
    public void startDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == DownloadInfo.ContentType.VIDEO) {
            prepareDownloadType(downloadInfo);
            switchPlayerByType(downloadInfo);
            currentPlayer.cancelDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.ContentType.APK
                || downloadInfo.getType() == DownloadInfo.ContentType.AUDIO
                || downloadInfo.getType() == DownloadInfo.ContentType.GAME) {
            downloadManager.addDownload(downloadInfo);
        }
    }

    /**
     * Returns the first cached audio task with this audio id and a matching language whose file or
     * task is present. Null or empty language is replaced by an empty string before matching.
     */
    public DownloadInfo getAudioTask(String audioId, String language) {
        if (TextUtils.isEmpty(audioId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        for (DownloadInfo info : audioTasks) {
            if (audioId.equals(info.getAudioId())
                    && DownloadPaths.matchesInfo(info, language)
                    && !isFileOrTaskMissing(info)) {
                return info;
            }
        }
        return null;
    }

    /**
     * First cached game task whose game id equals the tag. No missing check is made, so a task
     * with a missing file is still returned.
     */
    public DownloadInfo getGameTask(String gameTag) {
        if (TextUtils.isEmpty(gameTag)) {
            return null;
        }
        for (DownloadInfo info : gameTasks) {
            if (gameTag.equals(info.getGameId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Writes the four lists in video, APK, audio, game order. In synchronous mode a DbException
     * from one list stops the lists after it.
     */
    public void saveAllTasks() throws DbException {
        saveVideoTasks();
        saveApkTasks();
        saveAudioTasks();
        saveGameTasks();
    }

    /**
     * The list goes to saveOrUpdate as one object; the synchronous write is skipped while
     * dbManager is null.
     */
    public void saveApkTasks() throws DbException {
        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
            saveAsyncRx(apkTasks);
        } else if (dbManager != null) {
            saveSyncDb(apkTasks);
        }
    }

    /**
     * Passes no definition, so any definition matches, and the lookup can delete one missing entry
     * just as removeVideoTask does.
     */
    public DownloadInfo getVideoTask(String videoId, String language) {
        return removeVideoTask(videoId, language, null);
    }

    /**
     * Matches on getMgVideoId, a language match and, when given, an exact definition. The first
     * match whose file is present is returned. If only missing matches exist, the last one seen is
     * removed from both lists, flagged removed, passed to dbManager.delete, and null is returned. Only
     * one missing entry is dropped per call.
     */
    public DownloadInfo removeVideoTask(String videoId, String language, String definition) {
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo result = null;
        // result keeps the last missing match seen; any present match returns at once, even after
        // a missing one was recorded.
        for (DownloadInfo info : videoTasks) {
            if (info == null) {
                continue;
            }
            if (!videoId.equals(info.getMgVideoId())) {
                continue;
            }
            if (!DownloadPaths.matchesInfo(info, language)) {
                continue;
            }
            // 完整数据，直接返回
            if (!TextUtils.isEmpty(definition)) {
                if (definition.equals(info.getVideoDefinition())) {
                    if (!isFileOrTaskMissing(info)) {
                        return info;
                    } else {
                        result = info;
                    }
                }
            } else {
                if (!isFileOrTaskMissing(info)) {
                    return info;
                } else {
                    result = info;
                }
            }
        }
        if (result != null) {// 删除文件已丢失的任务
            try {
                videoTasks.remove(result);
                allTasks.remove(result);
                // The removed flag makes later save calls on this object prune it instead of
                // writing it.
                result.setRemoved(true);
                // The delete runs synchronously on the caller's thread even in async mode; a
                // failure is printed and null is still returned.
                dbManager.delete(result);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Audio list counterpart of saveApkTasks; the synchronous write is skipped while dbManager is
     * null.
     */
    public void saveAudioTasks() throws DbException {
        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
            saveAsyncRx(audioTasks);
        } else if (dbManager != null) {
            saveSyncDb(audioTasks);
        }
    }

    /**
     * First cached APK task with this package name; no missing check is made.
     */
    public DownloadInfo getApkTaskByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadInfo info : apkTasks) {
            if (packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Queues a saveBindingId write on an RxJava io thread and returns at once; the success value
     * is discarded and errors are only printed. A removed DownloadInfo is pruned from the lists on
     * the caller's thread instead.
     */
    public void saveAsync(Object data) {
        if (removeIfRemoved(data)) {
            return;
        }
        Observable.just(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        dbManager.saveBindingId(o);
                        return true;
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Asks service 3 whatever the task's own type, leaving it as currentPlayer; null or empty
     * comicNumber becomes an empty string.
     */
    public DownloadInfo getVideoTaskBySourceId(String sourceId, String comicNumber) {
        switchPlayerType(3);
        return currentPlayer.findDownloadInfo(sourceId, TextUtils.isEmpty(comicNumber) ? "" : comicNumber);
    }

    /**
     * Synchronous counterpart of saveAsync, still through saveBindingId; a DbException propagates
     * to the caller.
     */
    public void saveSync(Object data) throws DbException {
        if (removeIfRemoved(data)) {
            return;
        }
        dbManager.saveBindingId(data);
    }

    /**
     * Builds a new LinkedList of cached tasks whose file or task is present, or returns null
     * before init. Each call can switch currentPlayer, since the missing check may consult a
     * service.
     */
    public List<DownloadInfo> getAllTasks() {
        if (allTasks == null) {
            return null;
        }
        List<DownloadInfo> list = new LinkedList<>();
        for (DownloadInfo info : allTasks) {
            if (isFileOrTaskMissing(info)) {
                continue;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Filters the chosen type list by DownloadPaths.isSameLanguage and the missing check. A null
     * or unlisted content type leaves tasks as the empty LinkedList, so the result is empty.
     */
    public List<DownloadInfo> getTasksByType(DownloadInfo.ContentType contentType, String language) {
        List<DownloadInfo> list = new LinkedList<>();
        List<DownloadInfo> tasks = new LinkedList<>();
        if (contentType == DownloadInfo.ContentType.VIDEO) {
            tasks = videoTasks;
        } else if (contentType == DownloadInfo.ContentType.APK) {
            tasks = apkTasks;
        } else if (contentType == DownloadInfo.ContentType.AUDIO) {
            tasks = audioTasks;
        } else if (contentType == DownloadInfo.ContentType.GAME) {
            tasks = gameTasks;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        for (DownloadInfo info : tasks) {
            if (DownloadPaths.isSameLanguage(info.getLanguage(), language, contentType)) {
                if (!isFileOrTaskMissing(info)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Routes by getAlbumType, not getType. A task not yet in its type list is added to it and to
     * allTasks and written through saveAsync or saveSync, which use dbManager.saveBindingId. A task already
     * listed has its cached copies updated with deepCopy, and then the argument itself is written
     * through saveAsyncRx or saveSyncDb, which use dbManager.saveOrUpdate. APK and GAME tasks are written but
     * never added to any list.
     */
    public void saveOrUpdateAlbumVideo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            // Stamped on every call, including APK and GAME writes that never enter a list.
            downloadInfo.setDate(System.currentTimeMillis());
            DownloadInfo task = null;
            switch (downloadInfo.getAlbumType()) {
                case VIDEO:
                    // A new task is appended to both lists before the write, so it stays in memory
                    // even if a synchronous write then throws.
                    task = findMatchingTask(downloadInfo, videoTasks);
                    if (task == null) {
                        videoTasks.add(downloadInfo);
                        allTasks.add(downloadInfo);
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsync(downloadInfo);
                        } else {
                            saveSync(downloadInfo);
                        }
                    } else {
                        // The cached object is overwritten in place from the argument. allTasks is
                        // searched on its own because it may hold a different equal object that
                        // also needs the copy.
                        task.deepCopy(downloadInfo);
                        task = findMatchingTask(downloadInfo, allTasks);
                        if (task != null) {
                            task.deepCopy(downloadInfo);
                        }
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsyncRx(downloadInfo);
                        } else {
                            saveSyncDb(downloadInfo);
                        }
                    }
                    break;
                case APK:
                case GAME:
                    if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                        saveAsyncRx(downloadInfo);
                    } else {
                        saveSyncDb(downloadInfo);
                    }
                    break;
                case AUDIO:
                    task = findMatchingTask(downloadInfo, audioTasks);
                    if (task == null) {
                        audioTasks.add(downloadInfo);
                        allTasks.add(downloadInfo);
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsync(downloadInfo);
                        } else {
                            saveSync(downloadInfo);
                        }
                    } else {
                        task.deepCopy(downloadInfo);
                        task = findMatchingTask(downloadInfo, allTasks);
                        if (task != null) {
                            task.deepCopy(downloadInfo);
                        }
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsyncRx(downloadInfo);
                        } else {
                            saveSyncDb(downloadInfo);
                        }
                    }
                    break;
            }
            // Album totals are refreshed for video and audio types. Every call with a FINISHED
            // task adds one to the album count and its length to the size.
            if (downloadInfo.getAlbumType() != DownloadInfo.ContentType.APK
                    && downloadInfo.getAlbumType() != DownloadInfo.ContentType.GAME) {
                refreshAlbumBean(downloadInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument form without the language filter; tasks whose file or task is
     * missing are still left out.
     */
    public List<DownloadInfo> getTasksByType(DownloadInfo.ContentType contentType) {
        List<DownloadInfo> list = new LinkedList<>();
        List<DownloadInfo> tasks = new LinkedList<>();
        if (contentType == DownloadInfo.ContentType.VIDEO) {
            tasks = videoTasks;
        } else if (contentType == DownloadInfo.ContentType.APK) {
            tasks = apkTasks;
        } else if (contentType == DownloadInfo.ContentType.AUDIO) {
            tasks = audioTasks;
        } else if (contentType == DownloadInfo.ContentType.GAME) {
            tasks = gameTasks;
        }
        for (DownloadInfo info : tasks) {
            if (isFileOrTaskMissing(info)) {
                continue;
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Same list routing and writes as saveOrUpdateAlbumVideo, but it leaves album totals unchanged
     * and posts a DownloadRequest for the task instead. A DbException skips the event.
     */
    public void updateAlbumTask(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            downloadInfo.setDate(System.currentTimeMillis());
            DownloadInfo task = null;
            switch (downloadInfo.getAlbumType()) {
                case VIDEO:
                    task = findMatchingTask(downloadInfo, videoTasks);
                    if (task == null) {
                        videoTasks.add(downloadInfo);
                        allTasks.add(downloadInfo);
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsync(downloadInfo);
                        } else {
                            saveSync(downloadInfo);
                        }
                    } else {
                        task.deepCopy(downloadInfo);
                        task = findMatchingTask(downloadInfo, allTasks);
                        if (task != null) {
                            task.deepCopy(downloadInfo);
                        }
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsyncRx(downloadInfo);
                        } else {
                            saveSyncDb(downloadInfo);
                        }
                    }
                    break;
                case APK:
                case GAME:
                    if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                        saveAsyncRx(downloadInfo);
                    } else {
                        saveSyncDb(downloadInfo);
                    }
                    break;
                case AUDIO:
                    task = findMatchingTask(downloadInfo, audioTasks);
                    if (task == null) {
                        audioTasks.add(downloadInfo);
                        allTasks.add(downloadInfo);
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsync(downloadInfo);
                        } else {
                            saveSync(downloadInfo);
                        }
                    } else {
                        task.deepCopy(downloadInfo);
                        task = findMatchingTask(downloadInfo, allTasks);
                        if (task != null) {
                            task.deepCopy(downloadInfo);
                        }
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsyncRx(downloadInfo);
                        } else {
                            saveSyncDb(downloadInfo);
                        }
                    }
                    break;
            }

            EventBus.getDefault().post(new DownloadRequest(downloadInfo));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts tasks of one type whose state is in states, using a flag array indexed by ordinal.
     * Null or no states select nothing and give 0, and a state listed twice still counts each task
     * once. Example: states WAITING and STARTED over tasks STARTED, FINISHED, WAITING gives 2.
     */
    public int countTasksByState(DownloadInfo.ContentType contentType,
                                 DownloadState... states) {
        List<DownloadInfo> source = null;

        switch (contentType) {
            case VIDEO:
                source = videoTasks;
                break;
            case APK:
                source = apkTasks;
                break;
            case AUDIO:
                source = audioTasks;
                break;
            case GAME:
                source = gameTasks;
                break;
        }
        if (source == null || source.isEmpty()) {
            return 0;
        }

        // 按状态序号标记需要统计的状态
        boolean[] selected = new boolean[DownloadState.values().length];
        if (states != null && states.length > 0) {
            for (int i = 0; i < states.length; i++) {
                selected[states[i].ordinal()] = true;
            }
        }

        int count = 0;
        for (int i = 0; i < source.size(); i++) {
            DownloadInfo info = source.get(i);
            int stateOrdinal = info.getState().ordinal();
            if (selected[stateOrdinal]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Game list counterpart of saveApkTasks; the synchronous write is skipped while dbManager is
     * null.
     */
    public void saveGameTasks() throws DbException {
        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
            saveAsyncRx(gameTasks);
        } else if (dbManager != null) {
            saveSyncDb(gameTasks);
        }
    }

    /**
     * Same as saveAsync, but the write goes through dbManager.saveOrUpdate.
     */
    public void saveAsyncRx(Object data) {
        if (removeIfRemoved(data)) {
            return;
        }
        Observable.just(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        dbManager.saveOrUpdate(o);
                        return true;
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Synchronous saveOrUpdate on the caller's thread. Removed DownloadInfo objects are pruned
     * instead, and a DbException propagates.
     */
    public void saveSyncDb(Object data) throws DbException {
        if (removeIfRemoved(data)) {
            return;
        }
        dbManager.saveOrUpdate(data);
    }

    /**
     * Reads finished rows from the database, not the cache, so rows whose files are gone are
     * included. A null dbManager or any error gives Collections.emptyList(), which cannot be
     * modified.
     */
    public List<DownloadInfo> getFinishedTasks() {
        try {
            if (dbManager != null) {
                return dbManager.selector(DownloadInfo.class).
                        where("state", "=", DownloadState.FINISHED)
                        .findAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Video list counterpart of saveApkTasks; the synchronous write is skipped while dbManager is
     * null.
     */
    public void saveVideoTasks() throws DbException {
        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
            saveAsyncRx(videoTasks);
        } else if (dbManager != null) {
            saveSyncDb(videoTasks);
        }
    }

    /**
     * Video album rows from the database, newest updateTime first; an error yields an empty
     * ArrayList rather than null.
     */
    public List<DownloadAlbumBean> getVideoAlbums() {
        List<DownloadAlbumBean> result = null;
        try {
            result = dbManager.selector(DownloadAlbumBean.class).
                    where("albumType", "=", DownloadInfo.ContentType.VIDEO)
                    .orderBy("updateTime", true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * Sets the path on the first cached game task with this tag, in memory only; a later save
     * persists it. An empty tag or path returns false without searching.
     */
    public boolean setGameExtractPath(String extractPath, String gameTag) {
        if (!TextUtils.isEmpty(gameTag) && !TextUtils.isEmpty(extractPath)) {
            for (DownloadInfo info : gameTasks) {
                if (gameTag.equals(info.getGameId())) {
                    info.setGameExtractPath(extractPath);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns finished video rows of the album from the database, ordered by no and then newest
     * date. It drops rows whose file or task is missing and, in multi-language mode, rows of
     * another language. Rows sharing album id, source id and save path keep only their first
     * occurrence in that order.
     */
    public List<DownloadInfo> getVideoTasksByAlbum(int albumId,
                                                   String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadInfo> result = null;
        try {
            //排序：no、date
            result = dbManager.selector(DownloadInfo.class)
                    .where("type", "=", DownloadInfo.ContentType.VIDEO)
                    .and("albumId", "=", albumId)
                    .and("state", "=", DownloadState.FINISHED)
                    .orderBy("no").orderBy("date", true)
                    .findAll();
            if (result == null) {
                return new ArrayList<>();
            }
            List<DownloadInfo> tempResult = new ArrayList<>();

            // needsDownload may consult a service for each row and switch currentPlayer.
            for (DownloadInfo info : result) {
                // 过滤文件已丢失的数据
                if (needsDownload(info, true)) {
                    continue;
                }
                if (config.isAlbumMultiLanguage()) {
                    if (DownloadPaths.matchesInfo(info, language)) {
                        tempResult.add(info);
                    }
                } else {
                    tempResult.add(info);
                }
            }
            // 清空数据
            result.clear();
            // 去重
            boolean hasOneResult;
            // Each candidate is compared with every row kept so far, so n rows cost up to n(n-1)/2
            // comparisons. For three rows with the same source id and path, only the first is
            // kept. result, emptied just above, is reused as the output list.
            for (DownloadInfo info : tempResult) {
                hasOneResult = false;
                for (DownloadInfo oneInfo : result) {
                    if (info.getAlbumId() == oneInfo.getAlbumId() && info.getSourceId().equals(oneInfo.getSourceId())
                            && info.getFileSavePath().equals(oneInfo.getFileSavePath())) {
                        hasOneResult = true;
                        break;
                    }
                }
                if (!hasOneResult) {
                    result.add(info);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * Delegates to downloadManager; needs init to have run.
     */
    public void pauseQueue() {
        downloadManager.stopService();
    }

    /**
     * Counts cached tasks of any type in STARTED or STOPPED over a copy of allTasks, skipping
     * nulls. Needs init, since copying a null allTasks throws.
     */
    public int getStartedTaskCount() {
        // 从缓存中快速获取当前存储在缓存中数据
        List<DownloadInfo> allInfo = new ArrayList<>(allTasks);
        int count = 0;
        for (DownloadInfo info : allInfo) {
            if (info == null) {
                continue;
            }
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.STOPPED) {
                count++;
            }
        }
        Log.i("DownloadNet", "getStartedTaskNum = " + count);
        return count;
    }

    public void clearPending() {
        downloadManager.refreshList();
    }

    /**
     * Counts cached video tasks whose youku id is non-null, empty strings included, and whose
     * state is STARTED or WAITING. Any exception during the scan resets the result to 0.
     */
    public int getYoukuTaskCount() {
        int count = 0;
        try {
            for (int i = 0; i < videoTasks.size(); i++) {
                if (videoTasks.get(i).getYoukuId() != null) {
                    if (videoTasks.get(i).getState() == DownloadState.STARTED || videoTasks.get(i).getState() == DownloadState.WAITING) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Youku", "getYoukuDownloaingTaskNumber = " + e.getMessage());
            count = 0;
        }
        return count;
    }

    public void pauseApkQueue() {
        downloadManager.onNetworkChanged();
    }

    /**
     * Must run once before other calls. It registers the column converters, opens the database,
     * loads and prunes all DownloadInfo rows, resets interrupted states, fills the type lists,
     * hands the tasks to the store and state callback, and only then creates downloadManager and
     * the native service.
     */
    public void init(Context context, VideoDbConfig config) {
        x.Ext.init((Application) context.getApplicationContext());
        // Converters are registered before the database is opened so the first query already maps
        // DownloadState, ContentType and GameDownloadMode columns.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new EnumIntConverter());
        ColumnConverterFactory.registerColumnConverter(DownloadInfo.ContentType.class, new DownloadTypeConverter());
        ColumnConverterFactory.registerColumnConverter(DownloadInfo.GameDownloadMode.class, new DownloadStateConverter());
        try {
            this.config = config;
            DbManager.DaoConfig builder = new DbManager.DaoConfig()
                    .setDbName(config.getDbName()).setDbVersion(config.getDbVersion()).setDbUpgradeListener(config.getListener());
            dbManager = x.getDb(builder);
            List<DownloadInfo> list = dbManager.selector(DownloadInfo.class).findAll();
            // An empty result or a failed load leaves allTasks as it was, null on a first init,
            // and it then gets an empty list below.
            if (!CollectionUtils.isEmpty(list)) {
                allTasks = new CopyOnWriteArrayList<>(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allTasks == null) {
            allTasks = new CopyOnWriteArrayList<>();
        } else {
            Logger.logWarning("====DownloadServicePresenter====" + "当前数据库中初始化集合中的数据数量为：" + allTasks.size());
            boolean isAdd;
            //去重后保留的任务
            List<DownloadInfo> downloadInfoList = new CopyOnWriteArrayList<>();
            //删除任务
            List<DownloadInfo> deleteDownloadInfoLis = new ArrayList<>();
            // Keeps the first of each equal group. Later copies, and first ones whose file or task
            // is missing, go to the delete list. Example: rows A, A2, B with A equal to A2 and B
            // finished with its file gone keep only A and delete A2 and B.
            for (DownloadInfo downloadInfo : allTasks) {
                isAdd = false;
                for (DownloadInfo info : downloadInfoList) {
                    if (downloadInfo.equals(info)) {
                        isAdd = true;
                    }
                }
                if (isAdd) {//已经存在不添加
                    deleteDownloadInfoLis.add(downloadInfo);
                } else {//不存在，添加
                    // The missing check may load and register video services through
                    // switchPlayerType before downloadManager exists.
                    if (isFileOrTaskMissing(downloadInfo)) {
                        deleteDownloadInfoLis.add(downloadInfo);
                    } else {
                        downloadInfoList.add(downloadInfo);
                        Logger.logWarning("====DownloadServicePresenter====" + "当前加入集合中的数据信息：" + downloadInfo.getVideoName() + "===状态为：" + downloadInfo.getState());
                    }
                }
            }
            // allTasks is swapped for the kept list before the deletes run, so a failed delete
            // does not bring rows back into memory.
            allTasks = downloadInfoList;
            Logger.logWarning("====DownloadServicePresenter====" + "当前初始化集合中的数据数量为：" + allTasks.size());
            try {
                // Each dropped row is passed to dbManager.delete. The first exception ends the loop, so
                // the remaining rows stay in the database until the next init.
                for (DownloadInfo downloadInfo : deleteDownloadInfoLis) {
                    dbManager.delete(downloadInfo);
                }
                Logger.logWarning("====DownloadServicePresenter====" + "删除数据库脏数据：" + deleteDownloadInfoLis.size() + "条");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        for (DownloadInfo info : allTasks) {
            if (info == null) {
                continue;
            }
            // Tasks left WAITING or STARTED get speed 0, and APK ones also become STOPPED; other
            // types keep their state. Nothing in init saves this change.
            if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                info.setSpeed(0);
                // APK 记录状态
                if (info.getType() == DownloadInfo.ContentType.APK) {
                    info.setState(DownloadState.STOPPED);
                }
            }
            // Each task object is then shared between allTasks and at most one type list.
            switch (info.getType()) {
                case VIDEO:
                    videoTasks.add(info);
                    break;
                case APK:
                    apkTasks.add(info);
                    break;
                case AUDIO:
                    audioTasks.add(info);
                    break;
                case GAME:
                    gameTasks.add(info);
                    break;
            }
        }
        // The store receives allTasks and this presenter as its callback.
        if (config.getStore() != null) {
            config.getStore().loadTasks(allTasks, this);
        }
        DownloadQueueHelper.logMessage(TaskDispatcher.TAG, "DownloadServicePresenter.init");
        DownloadStateListener callback = config.getCallback();
        if (callback != null) {
            callback.notifyDownloadStates(dbManager, videoTasks, apkTasks,
                    audioTasks, gameTasks);
        }
        // 初始化
        downloadManager = new NativeDownloadManager(this);
        // Loads the native service into playerCache and makes it currentPlayer.
        switchPlayerType(1);
    }

    /**
     * Calls downloadManager.init, then clearDownloadQueue on the native service and initDownloads
     * on the other two. Only services already cached are touched, and the native one is made
     * current first.
     */
    public void stopAllPlayers() {
        downloadManager.init();
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            switchPlayerType(1);
            nativePlayer.clearDownloadQueue();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.initDownloads();
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.initDownloads();
        }
    }

    public void switchToMgPlayer() {
        switchPlayerType(2);
    }

    public void cancelQueue() {
        downloadManager.pauseAll();
    }

    public void switchToYoukuPlayer() {
        switchPlayerType(3);
    }

    /**
     * Calls downloadManager.release, then resumeDownloads on each cached service, making the
     * native one current first; services never loaded are not created.
     */
    public void resumeAllPlayers() {
        downloadManager.release();
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            switchPlayerType(1);
            nativePlayer.resumeDownloads();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.resumeDownloads();
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.resumeDownloads();
        }
    }

    /**
     * Answers from downloadManager, not from the video services or the cached lists.
     */
    public boolean isTaskRunning(String sourceId) {
        return downloadManager.hasVideoTask(sourceId);
    }

    /**
     * Calls initDownloads on each cached service without changing currentPlayer; services never
     * loaded are skipped.
     */
    public void pauseAllPlayers() {
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            nativePlayer.initDownloads();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.initDownloads();
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.initDownloads();
        }
    }

    public boolean isTaskQueued(String sourceId) {
        return downloadManager.isDownloading(sourceId);
    }

    /**
     * Calls startAllDownloads on each cached service; services never loaded are not created, and
     * currentPlayer is unchanged.
     */
    public void startAllPlayers() {
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            nativePlayer.startAllDownloads();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.startAllDownloads();
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.startAllDownloads();
        }
    }

    /**
     * Game tasks in OFFLINE mode, which both missing checks exempt.
     */
    private boolean isGameOffline(DownloadInfo info) {
        return info.getType() == DownloadInfo.ContentType.GAME
                && info.getGameDownloadMode() == DownloadInfo.GameDownloadMode.OFFLINE;
    }

    /**
     * needsDownload with onlySuccess true, so only FINISHED tasks can be reported missing.
     */
    private boolean isFileOrTaskMissing(DownloadInfo downloadInfo) {
        return needsDownload(downloadInfo, true);
    }

    /**
     * needsDownloadOnline with onlySuccess true, so only FINISHED tasks can be reported missing.
     */
    private boolean isFinishedTaskMissing(DownloadInfo downloadInfo) {
        return needsDownloadOnline(downloadInfo, true);
    }

    /**
     * Video tasks get a persisted type and the matching service's startDownload. APK, audio and
     * game tasks go to downloadManager.startDownload; other types are ignored.
     */
    public void startTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == DownloadInfo.ContentType.VIDEO) {
            prepareDownloadType(downloadInfo);
            switchPlayerByType(downloadInfo);
            currentPlayer.startDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.ContentType.APK
                || downloadInfo.getType() == DownloadInfo.ContentType.AUDIO
                || downloadInfo.getType() == DownloadInfo.ContentType.GAME) {
            downloadManager.startDownload(downloadInfo);
        }
    }

    public boolean isTaskPaused(String sourceId) {
        return downloadManager.isAlbumDownloaded(sourceId);
    }

    /**
     * Passes the target state on to the chosen service's addDownloadCallback or to
     * downloadManager.startDownloadWithListener; the state is not written to the task here.
     */
    public void changeTaskState(DownloadInfo downloadInfo, DownloadState state) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == DownloadInfo.ContentType.VIDEO) {
            prepareDownloadType(downloadInfo);
            switchPlayerByType(downloadInfo);
            currentPlayer.addDownloadCallback(downloadInfo, state);
        } else if (downloadInfo.getType() == DownloadInfo.ContentType.APK
                || downloadInfo.getType() == DownloadInfo.ContentType.AUDIO
                || downloadInfo.getType() == DownloadInfo.ContentType.GAME) {
            downloadManager.startDownloadWithListener(downloadInfo, state);
        }
    }

    public boolean isTaskCompleted(String albumId) {
        return downloadManager.hasDownloadFor(albumId);
    }

    public void resumeTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == DownloadInfo.ContentType.VIDEO) {
            prepareDownloadType(downloadInfo);
            switchPlayerByType(downloadInfo);
            currentPlayer.retryDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.ContentType.APK
                || downloadInfo.getType() == DownloadInfo.ContentType.AUDIO
                || downloadInfo.getType() == DownloadInfo.ContentType.GAME) {
            downloadManager.deleteDownload(downloadInfo);
        }
    }

    /**
     * Destroys only services 2 and 3; the native service and downloadManager stay as they are. The
     * store is read from VideoDbConfig.getInstance(), not from config.
     */
    public void releaseAll() {
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.onDestroy();
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.onDestroy();
        }
        if (VideoDbConfig.getInstance().getStore() != null) {
            VideoDbConfig.getInstance().getStore().release();
        }
    }

    /**
     * Only savePath is normalised; everything else goes unchanged to
     * downloadManager.addVideoDownload.
     */
    public void addDownloadTask(int albumId, String albumName, String albumImage,
                                String albumDescribe, String albumSource, String albumPriceInfo,
                                String albumSubTitle, String sysTag, String videoName, String videoImage,
                                int no, String language, String videoDefinition, int fileType,
                                String fileSizeDefinition, long fileLength, String mgVideoId,
                                String youkuId, long date, int type, DownloadState state,
                                int maxDownload, String savePath) throws DbException {
        if (TextUtils.isEmpty(savePath)) {
            savePath = "";
        }
        this.downloadManager.addVideoDownload(albumId, albumName, albumImage, albumDescribe, albumSource,
                albumPriceInfo, albumSubTitle, sysTag, videoName,
                videoImage, no, language, videoDefinition, fileType, fileSizeDefinition,
                fileLength, mgVideoId, youkuId, date, type, state, maxDownload, savePath);
    }

    /**
     * Writes the album row through saveOrUpdate in the current mode without touching counts;
     * errors are printed.
     */
    public void saveAlbum(DownloadAlbumBean album) {
        if (album == null) {
            return;
        }
        try {
            if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                saveAsyncRx(album);
            } else {
                saveSyncDb(album);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the answer of downloadManager.checkAndAddAlbum; only language is normalised.
     */
    public boolean addAlbumTask(DownloadAlbumBean album, String albumName, String albumImage,
                                String albumDescribe, int albumType, String albumSource,
                                String albumPriceInfo, int albumVersion, String albumSubTitle,
                                String sysTag, String sourceId, String path,
                                long size, String mgVideoId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        return this.downloadManager.checkAndAddAlbum(album, albumName, albumImage, albumDescribe,
                albumType, albumSource, albumPriceInfo, albumVersion,
                albumSubTitle, sysTag, sourceId, path, size, mgVideoId, language);
    }

    public void updateTaskPath(String sourceId, String path) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        downloadManager.saveAlbumInfo(sourceId, path);
    }

    /**
     * Reverses refreshAlbumBean for one finished task. When the count would reach 0 or below, the
     * row goes to dbManager.delete instead of being saved. Unlike refreshAlbumBean it never creates a
     * row and never rewrites the language.
     */
    public void decreaseAlbumCount(DownloadInfo downloadInfo) {
        if (downloadInfo == null || downloadInfo.getAlbumId() == 0) {
            return;
        }
        if (DownloadState.FINISHED != downloadInfo.getState()) {
            return;
        }
        DownloadAlbumBean downloadAlbumBean = null;
        try {
            switch (downloadInfo.getType()) {
                case VIDEO:
                    downloadAlbumBean = getVideoDownloadAlbumBean(downloadInfo.getAlbumId(), downloadInfo.getLanguage());
                    break;
                case APK:
                    break;
                case AUDIO:
                    downloadAlbumBean = getAlbumBeanById(downloadInfo.getAlbumId(), downloadInfo.getLanguage());
                    break;
            }
            if (downloadAlbumBean == null) {
                return;
            }
            // The count is clamped at 0: a stored 1 gives 0 and deletes the row, a stored 5 gives
            // 4.
            int albumNumber = downloadAlbumBean.getAlbumNumber() - 1 <= 0 ? 0 : downloadAlbumBean.getAlbumNumber() - 1;
            if (albumNumber == 0) {
                // This delete is synchronous even in async mode, and an error is printed by the
                // outer catch.
                dbManager.delete(downloadAlbumBean);
            } else {
                downloadAlbumBean.setAlbumNumber(albumNumber);
                // Size uses the same clamp: a stored 700 minus a 200-byte task gives 500, while
                // 150 minus 200 gives 0.
                downloadAlbumBean.setAlbumFileLength(0 < downloadAlbumBean.getAlbumFileLength() - downloadInfo.getFileLength() ? downloadAlbumBean.getAlbumFileLength() - downloadInfo.getFileLength() : 0);
                downloadAlbumBean.setUpdateTime(System.currentTimeMillis());
                if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                    saveAsyncRx(downloadAlbumBean);
                } else {
                    saveSyncDb(downloadAlbumBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A callback already registered by equals is not added twice.
     */
    public void addListener(DownloadInfoCallback callBack) {
        if (this.listeners == null) {
            return;
        }
        if (!this.listeners.contains(callBack)) {
            this.listeners.add(callBack);
        }
    }

    public void updateTaskSavePath(String sourceId, String path) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        downloadManager.updateAlbumTitle(sourceId, path);
    }

    /**
     * Finds the album through the video lookup, then zeroes vipPrice on every cached video task
     * with that album id, whatever its language, and on the row. Each write is synchronous, and
     * the first failure stops the rest.
     */
    public void clearVipPrice(int albumId, String language) {
        try {
            DownloadAlbumBean downloadAlbumBean = getVideoDownloadAlbumBean(albumId, language);
            if (downloadAlbumBean == null) {
                return;
            }
            for (DownloadInfo info : videoTasks) {
                if (downloadAlbumBean.getAlbumId() == info.getAlbumId()) {
                    info.setVipPrice(0);
                    saveSyncDb(info);
                    EventBus.getDefault().post(new DownloadRequest(info));
                }
            }
            downloadAlbumBean.setVipPrice(0);
            saveSyncDb(downloadAlbumBean);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Hands the task to every cached service and then to downloadManager; services never loaded
     * are skipped, not created.
     */
    @Override
    public void errorAllDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            nativePlayer.errorAllDownload(downloadInfo);
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.errorAllDownload(downloadInfo);
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.errorAllDownload(downloadInfo);
        }
        downloadManager.errorAllDownload(downloadInfo);
    }

    /**
     * Unlike the other video commands it does not persist a missing download type first;
     * switchPlayerByType still sets one in memory.
     */
    public void deleteTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == DownloadInfo.ContentType.VIDEO) {
            switchPlayerByType(downloadInfo);
            currentPlayer.deleteDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.ContentType.APK
                || downloadInfo.getType() == DownloadInfo.ContentType.AUDIO
                || downloadInfo.getType() == DownloadInfo.ContentType.GAME) {
            downloadManager.resumeDownload(downloadInfo);
        }
    }

    /**
     * Recomputes count and size of every video and audio album row from the finished tasks in the
     * database. Video albums are read with an empty language, audio albums with their own. Albums
     * whose total comes to 0 are skipped and keep their old values. Example: tasks of 300 and 200
     * bytes give count 2 and size 500.
     */
    public void refreshAlbumStats() {
        try {
            List<DownloadAlbumBean> videoList = getVideoAlbums();
            if (videoList == null) {
                return;
            }
            List<DownloadInfo> dbTasks;
            long sum = 0;
            for (DownloadAlbumBean downloadAlbumBean : videoList) {
                dbTasks = getVideoTasksByAlbum(downloadAlbumBean.getAlbumId(), "");
                sum = 0;
                for (DownloadInfo info : dbTasks) {
                    sum += info.getFileLength();
                }
                if (sum == 0) {
                    continue;
                }
                downloadAlbumBean.setAlbumNumber(dbTasks.size());
                downloadAlbumBean.setAlbumFileLength(sum);
                if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                    saveAsyncRx(downloadAlbumBean);
                } else {
                    saveSyncDb(downloadAlbumBean);
                }
            }

            List<DownloadAlbumBean> audioList = getAudioAlbums();
            if (audioList == null) {
                return;
            }
            for (DownloadAlbumBean downloadAlbumBean : audioList) {
                dbTasks = getAudioTasksByAlbum(downloadAlbumBean.getAlbumId(), downloadAlbumBean.getLanguage());
                sum = 0;
                for (DownloadInfo info : dbTasks) {
                    sum += info.getFileLength();
                }
                if (sum == 0) {
                    continue;
                }
                downloadAlbumBean.setAlbumNumber(dbTasks.size());
                downloadAlbumBean.setAlbumFileLength(sum);
                if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                    saveAsyncRx(downloadAlbumBean);
                } else {
                    saveSyncDb(downloadAlbumBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks the task up by source id with comicNumber as the language. When none is found, both
     * helpers return early and the call goes to whichever service was current.
     */
    public void pauseTaskBySourceId(String sourceId, String comicNumber) {
        comicNumber = TextUtils.isEmpty(comicNumber) ? "" : comicNumber;
        DownloadInfo downloadInfo = getDownloadInfoBySourceId(sourceId, comicNumber);
        prepareDownloadType(downloadInfo);
        switchPlayerByType(downloadInfo);
        currentPlayer.removeDownloadBySource(sourceId, comicNumber);
    }

    /**
     * Membership uses equals(). A new task is written through dbManager.saveBindingId and a known one through
     * dbManager.saveOrUpdate. A known task's cached copy is not updated from the argument.
     */
    public void addVideoTask(DownloadInfo info) {
        if (info == null) {
            return;
        }
        try {
            if (!videoTasks.contains(info)) {
                videoTasks.add(info);
                allTasks.add(info);
                saveSync(info);
            } else {
                saveSyncDb(info);
            }
            // Posted only when the write did not throw, since an exception jumps to the catch.
            EventBus.getDefault().post(new DownloadRequest(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First cached video task with this source id and language whose file or task is present; a
     * null or empty source id returns null.
     */
    @Override
    public DownloadInfo getDownloadInfoBySourceId(String sourceId, String language) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        for (DownloadInfo info : videoTasks) {
            if (info == null || !sourceId.equals(info.getSourceId())
                    || !DownloadPaths.matchesInfo(info, language) || isFileOrTaskMissing(info)) {
                continue;
            }
            return info;
        }
        return null;
    }

    /**
     * Returns the service for the key and makes it current as a side effect; the result can be
     * null when the route fails.
     */
    @Override
    public IDownloadVideoListener getDownloadService(int type) {
        switchPlayerType(type);
        return currentPlayer;
    }

    /**
     * Queries album rows by album id only, with no album type filter. Single-language mode returns
     * the first row whatever its language; multi-language mode returns the first row matching the
     * language, or null.
     */
    @Override
    public DownloadAlbumBean getVideoDownloadAlbumBean(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        try {
            List<DownloadAlbumBean> list = dbManager.selector(DownloadAlbumBean.class).where("albumId", "=", albumId).findAll();
            if (list == null || list.isEmpty()) {
                return null;
            }
            if (!config.isAlbumMultiLanguage()) {
                return list.get(0);
            }
            for (DownloadAlbumBean bean : list) {
                if (DownloadPaths.matchesAlbum(bean, language)) {
                    return bean;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Goes to the native service, key 1, whatever the album; a null or empty sourceId becomes an
     * empty string.
     */
    public void addAlbumDownload(DownloadAlbumBean downloadAlbumBean, String videoId,
                                 String albumName, String albumImage, String albumDescribe,
                                 String albumSource, int albumType, String sysTag,
                                 String videoName, final long fileLength, int fileType,
                                 int maxDownload, DownloadState downloadState, int videoVersion,
                                 String sourceId, int albumVersion, String downloadUrl,
                                 String savePath, int definition) throws DbException {
        switchPlayerType(1);
        sourceId = TextUtils.isEmpty(sourceId) ? "" : sourceId;
        currentPlayer.updateAlbumDownload(downloadAlbumBean, videoId, albumName, albumImage, albumDescribe,
                albumSource, albumType, sysTag, videoName, fileLength, fileType, maxDownload,
                downloadState, videoVersion, sourceId, albumVersion, downloadUrl, savePath, definition);
    }

    /**
     * Runs the same lookup, switch and removeDownloadBySource call as pauseTaskBySourceId, with
     * language as the second key.
     */
    public void resumeTaskBySourceId(String sourceId, String language) {
        language = TextUtils.isEmpty(language) ? "" : language;
        DownloadInfo downloadInfo = getDownloadInfoBySourceId(sourceId, language);
        prepareDownloadType(downloadInfo);
        switchPlayerByType(downloadInfo);
        currentPlayer.removeDownloadBySource(sourceId, language);
    }

    /**
     * Goes to service key 2 through addAlbumDownload; a null or empty sourceId becomes an empty
     * string.
     */
    public void addMgAlbumTask(DownloadAlbumBean downloadAlbumBean, String albumName, String albumImage,
                               String albumDescribe, String albumSource, String albumPriceInfo,
                               String albumSubTitle, int albumType, String sysTag,
                               final long fileSizeLength, int fileType, DownloadState downloadState,
                               int maxDownload, int videoVersion, String sourceId, String savePath, int definition) throws DbException {
        switchPlayerType(2);
        sourceId = TextUtils.isEmpty(sourceId) ? "" : sourceId;
        currentPlayer.addAlbumDownload(downloadAlbumBean, albumName, albumImage, albumDescribe,
                albumSource, albumPriceInfo, albumSubTitle, albumType, sysTag,
                fileSizeLength, fileType, downloadState, maxDownload, videoVersion, sourceId, savePath, definition);
    }

    public void notifyTaskChanged(DownloadInfo.ContentType contentType) {
        notifyListeners(contentType);
    }

    /**
     * Goes to service key 3 through saveAlbumDownload; a null or empty sourceId becomes an empty
     * string.
     */
    public void addYoukuAlbumTask(DownloadAlbumBean downloadAlbumBean, String albumName,
                                  String albumImage, String albumDescribe, String albumSource,
                                  String albumPriceInfo, int albumType, String albumSubTitle,
                                  String sysTag, long fileSizeLength, int fileType,
                                  DownloadState downloadState, int maxDownload, String sourceId,
                                  String savePath, int videoVersion) throws DbException {
        switchPlayerType(3);
        sourceId = TextUtils.isEmpty(sourceId) ? "" : sourceId;
        currentPlayer.saveAlbumDownload(downloadAlbumBean, albumName, albumImage, albumDescribe,
                albumSource, albumPriceInfo, albumType, albumSubTitle, sysTag,
                fileSizeLength, fileType, downloadState, maxDownload, sourceId, savePath, videoVersion);
    }

    public void resumeAllTasks() {
        downloadManager.startService();
    }

    /**
     * playerType is used as the service key, so a value other than 1, 2 or 3 leaves the previous
     * service current. Returns that service's canAddAlbumDownload answer.
     */
    public boolean addVideoDownloadTask(DownloadAlbumBean downloadAlbumBean, String videoId,
                                        String videoName, String videoImage, String videoDefinition,
                                        String downloadUrl, int videoVersion, String sourceId,
                                        int fileType, int playerType, int maxDownload,
                                        int albumVersion, String language, String savePath) {
        Logger.logTrace("VideoSdk", " addVideoDownloadTask start ");
        switchPlayerType(playerType);
        language = TextUtils.isEmpty(language) ? "" : language;
        return currentPlayer.canAddAlbumDownload(downloadAlbumBean, videoId, videoName, videoImage,
                videoDefinition, downloadUrl, videoVersion, sourceId, fileType, maxDownload,
                albumVersion, language, savePath);
    }

    public void pauseAllTasks() {
        downloadManager.clearCache();
    }

    public boolean checkVideoLimit(String videoSourceId, String filePath, String albumId, String language,
                                   String downloadUrl, int videoVersion, String referer,
                                   int repeatCallback, String extraInfo) {
        return false;
    }

    /**
     * Calls downloadManager.cancelAll first, then refreshDownloads on each cached service, making
     * the native one current first.
     */
    public void stopAll() {
        downloadManager.cancelAll();
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            switchPlayerType(1);
            nativePlayer.refreshDownloads();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.refreshDownloads();
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.refreshDownloads();
        }
    }

    public void clearCompleted() {
        downloadManager.stopAll();
    }

    /**
     * Refreshes each cached service, then empties videoTasks in memory only. allTasks and the
     * database keep the tasks, and listeners are told that VIDEO changed.
     */
    public void clearVideoTasks() {
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            switchPlayerType(1);
            nativePlayer.refreshDownloads();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.refreshDownloads();
        }
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.refreshDownloads();
        }
        videoTasks.clear();
        notifyListeners(DownloadInfo.ContentType.VIDEO);
    }

    /**
     * isCancel is passed through unchanged; removeDownload calls this with true. Video tasks get a
     * persisted type and the matching service first.
     */
    public void setDownloadPaused(DownloadInfo downloadInfo, boolean isCancel) {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getType() == DownloadInfo.ContentType.VIDEO) {
            prepareDownloadType(downloadInfo);
            switchPlayerByType(downloadInfo);
            currentPlayer.setDownloadPaused(downloadInfo, isCancel);
        } else if (downloadInfo.getType() == DownloadInfo.ContentType.APK
                || downloadInfo.getType() == DownloadInfo.ContentType.AUDIO
                || downloadInfo.getType() == DownloadInfo.ContentType.GAME) {
            downloadManager.setPaused(downloadInfo, isCancel);
        }
    }

    public void removeListener(DownloadInfoCallback callBack) {
        if (this.listeners == null) {
            return;
        }
        if (this.listeners.contains(callBack)) {
            this.listeners.remove(callBack);
        }
    }

    /**
     * With deleteSource set, each finished task of the album is cancelled through removeDownload
     * before the album row goes to dbManager.delete. APK albums have no tasks removed.
     */
    public void deleteAlbum(DownloadAlbumBean operateInfo,
                            int mDeletePosition,
                            boolean deleteSource) {
        if (operateInfo == null) {
            return;
        }
        if (deleteSource) {
            // VIDEO uses the album's language, which getVideoTasksByAlbum applies only in
            // multi-language mode.
            List<DownloadInfo> listDownloadInfos = new ArrayList<>();
            switch (operateInfo.getAlbumType()) {
                case VIDEO:
                    listDownloadInfos = getVideoTasksByAlbum(operateInfo.getAlbumId(), operateInfo.getLanguage());
                    break;
                case APK:
                    break;
                case AUDIO:
                    listDownloadInfos = getAudioTasksByAlbum(operateInfo.getAlbumId(), operateInfo.getLanguage());
                    break;
            }
            for (DownloadInfo info : listDownloadInfos) {
                removeDownload(info);
            }
        }
        try {
            // The row is deleted even when deleteSource is false, which leaves its tasks in place;
            // a failure is printed.
            dbManager.delete(operateInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with a null tag, which the posted DownloadRequest then carries as its save path.
     */
    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        saveDownloadInfo(downloadInfo, null);
    }

    /**
     * Only writes through dbManager.saveOrUpdate and never touches the in-memory lists. It still refreshes
     * the album totals for finished tasks, so it adds to the counts as well.
     */
    @Override
    public void saveDownloadInfo2(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            downloadInfo.setDate(System.currentTimeMillis());
            switch (downloadInfo.getAlbumType()) {
                case VIDEO:
                case APK:
                case AUDIO:
                case GAME:
                    if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                        saveAsyncRx(downloadInfo);
                    } else {
                        saveSyncDb(downloadInfo);
                    }
                    break;
                default:
                    break;
            }
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            if (downloadInfo.getAlbumType() != DownloadInfo.ContentType.APK
                    && downloadInfo.getAlbumType() != DownloadInfo.ContentType.GAME) {
                refreshAlbumBean(downloadInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes album rows by album id; with a non-empty language only that language's rows go,
     * otherwise rows of every language.
     */
    public void deleteAlbumByFilter(String albumId, String language) {
        try {
            WhereBuilder whereClause = WhereBuilder.b("albumId", "=", albumId);
            if (!TextUtils.isEmpty(language)) {
                whereClause.and("language", "=", language);
            }
            dbManager.delete(DownloadAlbumBean.class, whereClause);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes the price on every cached video task of the album and on the album row. The write
     * mode follows DownloadManager.isDownloadEnabled().
     */
    @Override
    public void updateDownloadAlbumBeanByFree(int albumId, final String language) {
        final String albumlanguage = TextUtils.isEmpty(language) ? "" : language;
        try {
            DownloadAlbumBean downloadAlbumBean = getVideoDownloadAlbumBean(albumId, albumlanguage);
            if (downloadAlbumBean == null) {
                return;
            }
            // Tasks match by album id only, so tasks of every language of that album are zeroed.
            for (DownloadInfo info : videoTasks) {
                if (downloadAlbumBean.getAlbumId() == info.getAlbumId()) {
                    info.setPrice(0);
                    if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                        saveAsyncRx(info);
                    } else {
                        saveSyncDb(info);
                    }
                    EventBus.getDefault().post(new DownloadRequest(info));
                }
            }
            downloadAlbumBean.setPrice(0);
            if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                saveAsyncRx(downloadAlbumBean);
            } else {
                saveSyncDb(downloadAlbumBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only FINISHED tasks are handled. They go through updateAlbumTask, which saves and posts but
     * leaves the album totals unchanged.
     */
    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo != null && DownloadState.FINISHED == downloadInfo.getState()) {
            updateAlbumTask(downloadInfo);
        }
    }

    /**
     * For a finished task it copies getType into albumType and sets album id and number, then
     * saves through saveOrUpdateAlbumVideo, which also adds the task to the album totals.
     */
    @Override
    public void updateOldDownloadInfo(DownloadInfo downloadInfo, int albumId, int no) {
        if (downloadInfo != null && DownloadState.FINISHED == downloadInfo.getState()) {
            downloadInfo.setAlbumType(downloadInfo.getType());
            downloadInfo.setAlbumId(albumId);
            downloadInfo.setNo(no);
            saveOrUpdateAlbumVideo(downloadInfo);
        }
    }

    public void setVideoMaxDownloads() {
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            nativePlayer.resetDownloads();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.resetDownloads();
        }
    }

    /**
     * Unlike getVideoDownloadAlbumBean it matches language even in single-language mode, and it
     * returns null when no row matches.
     */
    public DownloadAlbumBean getAlbumBeanById(int albumId, String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        try {
            List<DownloadAlbumBean> list = dbManager.selector(DownloadAlbumBean.class).where("albumId", "=", albumId).findAll();
            if (list == null) {
                return null;
            }
            for (DownloadAlbumBean bean : list) {
                if (DownloadPaths.matchesAlbum(bean, language)) {
                    return bean;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void checkVideoDownloadStates() {
        nativePlayer = playerCache.get(1);
        if (nativePlayer != null) {
            nativePlayer.pauseAllDownloads();
        }
        mgPlayer = playerCache.get(2);
        if (mgPlayer != null) {
            mgPlayer.pauseAllDownloads();
        }
    }

    /**
     * Audio album rows, newest updateTime first; an error yields an empty ArrayList rather than
     * null.
     */
    public List<DownloadAlbumBean> getAudioAlbums() {
        List<DownloadAlbumBean> result = null;
        try {
            result = dbManager.selector(DownloadAlbumBean.class).
                    where("albumType", "=", DownloadInfo.ContentType.AUDIO)
                    .orderBy("updateTime", true)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * Pauses only service 3, and only if it is cached.
     */
    public void checkYoukuDownloadState() {
        youkuPlayer = playerCache.get(3);
        if (youkuPlayer != null) {
            youkuPlayer.pauseAllDownloads();
        }
    }

    /**
     * Like getVideoTasksByAlbum, but it filters by language in every mode and treats rows as
     * duplicates when audio album id, audio id and save path match.
     */
    public List<DownloadInfo> getAudioTasksByAlbum(int albumId,
                                                   String language) {
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        List<DownloadInfo> result = null;
        try {
            //排序：no、date
            result = dbManager.selector(DownloadInfo.class)
                    .where("type", "=", DownloadInfo.ContentType.AUDIO)
                    .and("albumId", "=", albumId)
                    .and("state", "=", DownloadState.FINISHED)
                    .orderBy("no").orderBy("date", true)
                    .findAll();
            if (result == null) {
                return new ArrayList<>();
            }
            List<DownloadInfo> tempResult = new ArrayList<>();

            for (DownloadInfo info : result) {
                // 过滤文件已丢失或语言不符的数据
                if (needsDownload(info, true) || !DownloadPaths.matchesInfo(info, language)) {
                    continue;
                }
                tempResult.add(info);
            }
            // 清空数据
            result.clear();
            // 去重
            boolean hasOneResult;
            for (DownloadInfo info : tempResult) {
                hasOneResult = false;
                for (DownloadInfo oneInfo : result) {
                    if (info.getAudioAlbumId() == oneInfo.getAudioAlbumId()
                            && info.getAudioId().equals(oneInfo.getAudioId())
                            && info.getFileSavePath().equals(oneInfo.getFileSavePath())) {
                        hasOneResult = true;
                        break;
                    }
                }
                if (!hasOneResult) {
                    result.add(info);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * Same routing as saveOrUpdateAlbumVideo, except that APK and GAME are always written
     * synchronously whatever DownloadManager.isDownloadEnabled() says. Finished audio also posts its audio id and
     * name. The tag travels with the posted request.
     */
    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo, String tag) {
        if (downloadInfo == null) {
            return;
        }
        try {
            downloadInfo.setDate(System.currentTimeMillis());
            DownloadInfo task = null;
            switch (downloadInfo.getAlbumType()) {
                case VIDEO:
                    task = findMatchingTask(downloadInfo, videoTasks);
                    if (task == null) {
                        videoTasks.add(downloadInfo);
                        allTasks.add(downloadInfo);
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsync(downloadInfo);
                        } else {
                            saveSync(downloadInfo);
                        }
                    } else {
                        task.deepCopy(downloadInfo);
                        task = findMatchingTask(downloadInfo, allTasks);
                        if (task != null) {
                            task.deepCopy(downloadInfo);
                        }
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsyncRx(downloadInfo);
                        } else {
                            saveSyncDb(downloadInfo);
                        }
                    }
                    break;
                case APK:
                case GAME:
                    // Synchronous whatever isDownloadEnabled() says; a DbException skips the event
                    // and the album refresh.
                    saveSyncDb(downloadInfo);
                    break;
                case AUDIO:
                    task = findMatchingTask(downloadInfo, audioTasks);
                    if (task == null) {
                        audioTasks.add(downloadInfo);
                        allTasks.add(downloadInfo);
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsync(downloadInfo);
                        } else {
                            saveSync(downloadInfo);
                        }
                    } else {
                        task.deepCopy(downloadInfo);
                        task = findMatchingTask(downloadInfo, allTasks);
                        if (task != null) {
                            task.deepCopy(downloadInfo);
                        }
                        if (com.ralbetec.jalnoren.android.download.DownloadManager.isDownloadEnabled()) {
                            saveAsyncRx(downloadInfo);
                        } else {
                            saveSyncDb(downloadInfo);
                        }
                    }
                    if (downloadInfo.getState() == DownloadState.FINISHED) {
                        EventBus.getDefault().post(new ParamBuilder().withKey(downloadInfo.getAudioId()).withValue(downloadInfo.getAudioName()));
                    }
                    break;
                default:
                    break;
            }
            // Posted for every album type, including ones the switch above ignored.
            EventBus.getDefault().post(new DownloadRequest(downloadInfo).setSavePath(tag));
            if (downloadInfo.getAlbumType() != DownloadInfo.ContentType.APK
                    && downloadInfo.getAlbumType() != DownloadInfo.ContentType.GAME) {
                refreshAlbumBean(downloadInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public VideoDbConfig getConfig() {
        return config;
    }

    public void clearCacheTasks() {
        downloadManager.flush();
    }

    /**
     * Size of the cached list, counting tasks whose files are missing, unlike getTasksByType.
     */
    public int getGameCount() {
        return gameTasks.size();
    }

    public int getQueueSize() {
        return downloadManager.getTaskCount();
    }

    public boolean isTaskExist(String videoId, String mgVideoId, String youkuVideoId, String videoDefinition, String language, String sourceType) {
        return downloadManager.matchesSource(videoId, mgVideoId, youkuVideoId, videoDefinition, language, sourceType);
    }

    public void cancelTaskBySourceId(String sourceId) {
        downloadManager.removeByAlbumId(sourceId);
    }

    public void errorDownload(String savePath) {
        downloadManager.setAlbumId(savePath);
    }

    public boolean hasTask(GameDownloadTask listener) {
        return downloadManager.acceptFilter(listener);
    }

    /**
     * True only for a FINISHED task whose file or running task is gone.
     */
    @Override
    public boolean isFileDisappearOnFinishedState(DownloadInfo downloadInfo) {
        return isFileOrTaskMissing(downloadInfo);
    }

    /**
     * Same, but a service-backed task counts as gone when its service does not report it finished.
     */
    @Override
    public boolean isFileOrTaskDisapperOnFinishedState(DownloadInfo downloadInfo) {
        return isFinishedTaskMissing(downloadInfo);
    }

    /**
     * Synchronous delete of any mapped object; the in-memory lists are not changed.
     */
    public void deleteObject(Object data) throws DbException {
        dbManager.delete(data);
    }

    public void recoverAll() {
        downloadManager.recoverTasks();
    }

    /**
     * Defaults to removing the album's finished tasks before the row.
     */
    public void deleteAlbum(DownloadAlbumBean operateInfo, int mDeletePosition) {
        deleteAlbum(operateInfo, mDeletePosition, true);
    }

    /**
     * Cancels rather than pauses, through setDownloadPaused with isCancel true.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        setDownloadPaused(downloadInfo, true);
    }

    public void finishQueue() {
        downloadManager.reset();
    }

    @Override
    public void setCanVideoEncrypt(boolean canVideoEncrypt) {

    }

    public void resetQueue() {
        downloadManager.syncState();
    }

    public void startQueue() {
        downloadManager.scheduleNext();
    }

    /**
     * Size of the cached APK list, counting tasks whose files are missing.
     */
    public int getApkCount() {
        return apkTasks.size();
    }

    public void clearQueue() {
        downloadManager.onAppResume();
    }

    public int getDownloadSpeedCount() {
        return downloadManager.getDownloadCount();
    }

    public void pauseAllQueues() {
        downloadManager.clearQueue();
    }
}
