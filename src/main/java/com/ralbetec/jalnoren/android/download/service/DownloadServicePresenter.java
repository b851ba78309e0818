/*
 * Keeps the in-memory download list, loaded once from the xUtils database, and passes each
 * download action to one of three providers. init opens the database, loads and normalises every
 * row and splits the rows by content type. It hands the lists to the config's state callback and
 * preloads the native provider. Later calls work out a download's provider kind ("mg", "youku" or
 * native), load that provider on first use through its route, and forward the call to it.
 * Providers are cached in listenersByType under keys 1, 2 and 3, and currentListener holds the one
 * selected last.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadService;
import state.DownloadState;
import app.download4.EnumIntConverter;
import com.ralbetec.jalnoren.android.download.IDownloadVideoListener;
import com.ralbetec.jalnoren.core.service.RouterHelper;
import com.ralbetec.jalnoren.core.util.LogUtil;
import app.download3.DownloadStateListener;
import app.video.config.VideoDbConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.ex.DbException;

/**
 * Lets ARouter create this service by path; the providers are fetched by their own paths in
 * switchPlayer.
 */
@Route(path = "/download/impl")
public class DownloadServicePresenter implements DownloadService {

    private DbManager dbManager;
    /**
     * Singleton supplying the database name, version, upgrade listener and the state callback used
     * at the end of init.
     */
    private VideoDbConfig dbConfig;

    /**
     * All four lists share the same DownloadInfo objects. The per-type lists are handed to
     * the config's DownloadStateListener, so outside code holds these same list objects.
     */
    public List<DownloadInfo> videoDownloads;
    public List<DownloadInfo> apkDownloads;
    public List<DownloadInfo> audioDownloads;
    /**
     * Holds every stored row; a row whose type is not VIDEO, APK or AUDIO appears only in this
     * list.
     */
    public List<DownloadInfo> allDownloads;

    //3个监听
    private IDownloadVideoListener currentListener;
    /**
     * These three fields are reloaded from listenersByType on every notifyDownloadChanged; routing
     * itself uses only currentListener.
     */
    private IDownloadVideoListener nativeListener;
    private IDownloadVideoListener mgListener;
    private IDownloadVideoListener youkuListener;

    //属性监听
    private SparseArray<IDownloadVideoListener> listenersByType = new SparseArray<>();

    /**
     * addDownloadListener keeps this list free of duplicates, judged by equals.
     */
    private List<DownloadTypeListener> downloadListeners = new ArrayList<>();

    /**
     * Must run before the other methods, because it sets dbManager and the four lists that they
     * read. The converters are registered first so that xUtils can map the DownloadState and
     * ContentType columns when findAll reads rows.
     */
    @Override
    public void init(Context context) {
        x.Ext.init((android.app.Application) context.getApplicationContext());
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new EnumIntConverter());
        ColumnConverterFactory.registerColumnConverter(DownloadInfo.ContentType.class, new DownloadTypeConverter());
        try {
            dbConfig = VideoDbConfig.getInstance();
            // This local shadows the field, which is why the field is reached as this.dbConfig in
            // the builder calls.
            DbManager.DaoConfig dbConfig = new DbManager.DaoConfig()
                    .setDbName(this.dbConfig.getDbName())
                    .setDbVersion(this.dbConfig.getDbVersion())
                    .setDbUpgradeListener(this.dbConfig.getListener());
            dbManager = x.getDb(dbConfig);
            // A null result is turned into an empty list further down.
            allDownloads = dbManager.selector(DownloadInfo.class).findAll();
            if (allDownloads != null) {
                for (DownloadInfo downloadInfo : allDownloads) {
                    // A row left WAITING or STARTED has its speed reset to 0, and only APK rows
                    // are also moved to STOPPED, so video and audio rows keep their state; these
                    // changes are made in memory only and are not saved here.
                    if (downloadInfo
                            .getState() == DownloadState.WAITING || downloadInfo
                            .getState() == DownloadState.STARTED) {
                        downloadInfo.setSpeed(0);
                        if (downloadInfo.getType() == DownloadInfo.ContentType.APK) {
                            downloadInfo.setState(DownloadState.STOPPED);
                        }
                    }
                }
            }
        } catch (DbException e) {
            // If opening or reading the database fails, allDownloads stays null and becomes an
            // empty list below, so the service starts with no downloads.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoDownloads = new ArrayList<>();
        apkDownloads = new ArrayList<>();
        audioDownloads = new ArrayList<>();
        if (allDownloads == null) {
            allDownloads = new ArrayList<>();
        }
        // Each row object goes into at most one per-type list while staying in allDownloads, so a
        // change to the object is seen through both lists.
        for (DownloadInfo download : allDownloads) {
            if (download.getType() == DownloadInfo.ContentType.VIDEO) {
                videoDownloads.add(download);
            } else if (download.getType() == DownloadInfo.ContentType.APK) {
                apkDownloads.add(download);
            } else if (download.getType() == DownloadInfo.ContentType.AUDIO) {
                audioDownloads.add(download);
            }
        }

        DownloadStateListener listener = dbConfig.getCallback();
        if (listener != null) {
            // The callback gets the three per-type lists plus a fresh empty list.
            listener.notifyDownloadStates(dbManager, videoDownloads, apkDownloads, audioDownloads, new ArrayList<DownloadInfo>());
        }
        // Preloads and attaches the native provider so that currentListener is set before the
        // first call.
        switchPlayer(1);
    }

    @Override
    public DownloadInfo getVideoInfoBySourceId(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        try {
            for (DownloadInfo downloadInfo : videoDownloads) {
                if (sourceId.equals(downloadInfo.getSourceId())) {
                    Log.i("DownloadService", "getDownloadInfoBySourceId = "
                            + downloadInfo.getFileLength() + " name = " + downloadInfo.getVideoName());
                    return downloadInfo;
                }
            }
        } catch (Exception e) {
            Log.i("DownloadService", "getDownloadInfoBySourceId = " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public DownloadInfo getApkInfoByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadInfo info : apkDownloads) {
            if (packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean startDownloadTask(String url, String appName,
                                     String packageName, String packageId,
                                     String sourceId,
                                     String imageUrl) {
        switchPlayer(1);
        return ((DownloadService) currentListener).startDownloadTask(url, appName,
                packageName, packageId,
                sourceId,
                imageUrl);
    }

    @Override
    public void addAlbumTask(DownloadAlbumBean downloadInfo, String appName, String packageName,
                             String fileSave, String cover, int forceUpdate, String vfUrl, String vfMD5, long vfSize, int isDemoVersion, DownloadState state) throws DbException {
        switchPlayer(1);
        currentListener.addAlbumTask(downloadInfo, appName, packageName, fileSave, cover, forceUpdate,
                vfUrl, vfMD5, vfSize, isDemoVersion, state);
    }

    @Override
    public void startDownload(DownloadInfo downloadInfo) {
        ensureDownloadType(downloadInfo);
        switchPlayerByType(downloadInfo);
        if (currentListener != null) {
            currentListener.startDownload(downloadInfo);
        }
    }

    @Override
    public void pauseDownload(DownloadInfo downloadInfo) {
        ensureDownloadType(downloadInfo);
        switchPlayerByType(downloadInfo);
        if (currentListener != null) {
            currentListener.pauseDownload(downloadInfo);
        }
    }

    @Override
    public void removeDownload(String sourceId) {
        DownloadInfo downloadInfo = getVideoInfoBySourceId(sourceId);
        ensureDownloadType(downloadInfo);
        switchPlayerByType(downloadInfo);
        if (currentListener != null) {
            currentListener.removeDownload(sourceId);
        }
    }

    @Override
    public void notifyDownloadChanged(DownloadInfo downloadInfo) {
        nativeListener = listenersByType.get(1);
        if (nativeListener != null) {
            nativeListener.notifyDownloadChanged(downloadInfo);
        }
        mgListener = listenersByType.get(2);
        if (mgListener != null) {
            mgListener.notifyDownloadChanged(downloadInfo);
        }
        youkuListener = listenersByType.get(3);
        if (youkuListener != null) {
            youkuListener.notifyDownloadChanged(downloadInfo);
        }
    }

    @Override
    public void addDownloadListener(DownloadTypeListener listener) {
        if (downloadListeners != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    @Override
    public void removeDownloadListener(DownloadTypeListener listener) {
        if (downloadListeners != null && downloadListeners.contains(listener)) {
            downloadListeners.remove(listener);
        }
    }


    /**
     * Calls every registered listener, in the order they were added, on the caller's thread.
     */
    public void notifyTypeChanged(DownloadInfo.ContentType type) {
        if (downloadListeners != null) {
            for (DownloadTypeListener downloadListener : downloadListeners) {
                downloadListener.onChanged(type);
            }
        }
    }

    /**
     * Set by init; null before it.
     */
    public VideoDbConfig getDbConfig() {
        return dbConfig;
    }

    public DbManager getDbManager() {
        return dbManager;
    }

    //播放器的类型转换 (1: NATIVE_SDK, 2: MG_SDK, 3: YK_SDK)
    private void switchPlayer(int newPlayerType) {
        // On first use of a type the provider is created through its route, attached to this
        // presenter and cached, so each provider gets attach only once. If the route yields null,
        // nothing is cached and currentListener becomes null, which the callers check. Only the MG
        // and Youku branches catch exceptions, and after one of them currentListener stays null
        // because it was read from the empty cache first. An unknown type leaves currentListener
        // unchanged.
        switch (newPlayerType) {
            case 1:
                LogUtil.log("VideoSdk", " switchPlayerType start NATIVE_SDK ");
                currentListener = listenersByType.get(1);
                if (currentListener == null) {
                    currentListener = ((IDownloadVideoListener) RouterHelper.getInstance()
                            .build("/download/native").navigation());
                    if (currentListener != null) {
                        currentListener.attach(this);
                        listenersByType.put(1, currentListener);
                    }
                }
                break;
            case 2:
                LogUtil.log("VideoSdk", " switchPlayerType start MG_SDK ");
                try {
                    currentListener = listenersByType.get(2);
                    if (currentListener == null) {
                        currentListener = (IDownloadVideoListener)
                                RouterHelper.getInstance()
                                        .build("/downloadMG/service").navigation();
                        if (currentListener != null) {
                            currentListener.attach(this);
                            listenersByType.put(2, currentListener);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log("VideoSdk", " switchPlayerType start MG_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case 3:
                LogUtil.log("VideoSdk", " switchPlayerType start YK_SDK ");
                try {
                    currentListener = listenersByType.get(3);
                    if (currentListener == null) {
                        currentListener = ((IDownloadVideoListener) RouterHelper.getInstance()
                                .build("/downloadYouKu/service").navigation());
                        if (currentListener != null) {
                            currentListener.attach(this);
                            listenersByType.put(3, currentListener);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log("VideoSdk", " switchPlayerType start YK_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * A missing type is inferred in order: an MG video id gives "mg", otherwise a Youku id gives
     * "youku", otherwise "native". For example, a row holding both ids becomes "mg". The row is
     * saved only when the type was missing; a failed save is printed and the value stays in
     * memory.
     */
    private void ensureDownloadType(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getDownloadType() == null) {
            if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
                downloadInfo.setDownloadType("mg");
            } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
                downloadInfo.setDownloadType("youku");
            } else {
                downloadInfo.setDownloadType("native");
            }
            try {
                dbManager.saveOrUpdate(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same inference as ensureDownloadType but never saves, so for resume and delete,
     * which call only this method, an inferred type lives in memory only.
     */
    private void switchPlayerByType(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (downloadInfo.getDownloadType() == null) {
            if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
                downloadInfo.setDownloadType("mg");
            } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
                downloadInfo.setDownloadType("youku");
            } else {
                downloadInfo.setDownloadType("native");
            }
        }
        // getDownloadType cannot be null here because the block above filled it in; any string
        // other than "mg" or "youku" routes to the native provider.
        switch (downloadInfo.getDownloadType()) {
            case "mg":
                //芒果的用芒果
                switchPlayer(2);
                break;
            case "youku":
                //优酷的用优酷
                switchPlayer(3);
                break;
            case "native":
                switchPlayer(1);
                break;
            default:
                //其余都使用原生的
                switchPlayer(1);
                break;
        }
    }

    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        switchPlayerByType(downloadInfo);
        if (currentListener != null) {
            currentListener.resumeDownload(downloadInfo);
        }
    }

    @Override
    public void deleteDownload(DownloadInfo downloadInfo) {
        switchPlayerByType(downloadInfo);
        if (currentListener != null) {
            currentListener.deleteDownload(downloadInfo);
        }
    }

    /**
     * Stores ContentType as its integer value() and turns it back with valueOf(int); init
     * registers it before any rows are read.
     */
    private class DownloadTypeConverter implements ColumnConverter<DownloadInfo.ContentType> {
        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }

        @Override
        public Object fieldValue2DbValue(DownloadInfo.ContentType value) {
            return value.value();
        }

        @Override
        public DownloadInfo.ContentType getFieldValue(Cursor cursor, int index) {
            return DownloadInfo.ContentType.valueOf(cursor.getInt(index));
        }
    }
}
