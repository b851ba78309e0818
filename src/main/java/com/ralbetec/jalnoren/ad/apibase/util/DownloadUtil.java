/*
 * startDownload looks up the ad_download record for the bean's type, unique id and URL, then asks
 * DownloadManager about its id. A pending or running download is only announced, a successful one
 * whose file still exists goes to install, and anything else starts over. download picks the
 * confirmation: the network's IConfirming, the built-in dialog when the bean asks for one, or
 * none. downloading enqueues the request and inserts the record that the next startDownload and
 * SystemPackageReceiver read back.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbetec.android.util.UriUtils;
import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;
import com.ralbetec.jalnoren.ad.apibase.interfaces.DownloadDialogInterface;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.File;

/**
 * APK downloads of ads through the system's download manager: confirm first when the ad asks for
 * it, skip what is already downloading, install what is already downloaded, and keep a record of
 * each download in the ad_download table for the download receiver.
 */
public final class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    /**
     * Set true just before a confirmation shows and false in either of its callbacks. It is
     * volatile so a read on another thread sees the latest value.
     */
    private static volatile boolean sDialogShowing;

    /**
     * Shows the ad network's own confirmation (for example the compliance screen) for a download.
     */
    public interface IConfirming {
        /**
         * The implementation must end by calling onConfirm or onCancel on the listener it
         * receives; otherwise sDialogShowing stays true.
         */
        void confirm(Context context, SystemDownloadBean bean, DownloadDialogInterface downloadDialogInterface, int orientation);
    }

    private DownloadUtil() {
    }

    /**
     * True while a download confirmation is on screen.
     */
    public static boolean isDialogShowing() {
        return sDialogShowing;
    }

    public static void startDownload(Context context, SystemDownloadBean bean, DownloadDialogInterface dialogInterface,
                                     boolean showDownloadToast, IConfirming confirming) {
        // A null context or bean, or a bean with no URL, does nothing and calls no listener
        // method.
        if (context == null || bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        AdDownloadBean record = DownloadDao.getInstance(BaseDBHelper.getInstance(context))
                .queryAdDownloadBean(bean.getType(), bean.getUniqueId(), bean.getUrl());
        if (record != null) {
            // queryDownloadState reports an unknown id as STATUS_FAILED, so a record whose system
            // download was removed leads to a fresh download.
            switch (queryDownloadState(context, record.downloadId)) {
                case DownloadManager.STATUS_PENDING:
                // A download already in progress counts as confirmed: the listener gets onConfirm
                // without onShow, and no second request is queued.
                case DownloadManager.STATUS_RUNNING:
                    showToast(context, "下载中...");
                    if (dialogInterface != null) {
                        dialogInterface.onConfirm();
                    }
                    return;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // A successful download whose file has since been deleted breaks out of the
                    // switch and is downloaded again.
                    if (!TextUtils.isEmpty(record.path) && new File(record.path).exists()) {
                        install(context, record.path);
                        return;
                    }
                    break;
                // Failed and paused downloads also fall through to a new download.
                default:
                    break;
            }
        }
        download(context, bean, dialogInterface, showDownloadToast, confirming);
    }

    private static void download(final Context context, final SystemDownloadBean bean, final DownloadDialogInterface dialogInterface,
                                 boolean showDownloadToast, IConfirming confirming) {
        if (confirming != null) {
            // The network's confirmation downloads on its own download button; a bean that needs
            // no confirmation is confirmed at once and downloaded here.
            sDialogShowing = true;
            if (dialogInterface != null) {
                dialogInterface.onShow();
            }
            // Any orientation other than landscape, including undefined, is passed on as portrait.
            int orientation = context.getResources().getConfiguration().orientation;
            confirming.confirm(context, bean, new DownloadDialogInterface() {
                @Override
                public void onShow() {
                }

                @Override
                public void onConfirm() {
                    // The flag is cleared before the caller's onConfirm, so the caller already
                    // sees isDialogShowing as false.
                    sDialogShowing = false;
                    if (!bean.isDownloadConfirm()) {
                        downloading(context, bean);
                    }
                    if (dialogInterface != null) {
                        dialogInterface.onConfirm();
                    }
                }

                @Override
                public void onCancel() {
                    sDialogShowing = false;
                    if (dialogInterface != null) {
                        dialogInterface.onCancel();
                    }
                }
            }, orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        } else if (bean.isDownloadConfirm()) {
            // Without a network confirmation, a bean that asks for one gets the built-in yes/no
            // dialog, and downloading starts only from its onConfirm.
            sDialogShowing = true;
            if (dialogInterface != null) {
                dialogInterface.onShow();
            }
            String name = bean.getName();
            // The question names the app when the bean has a name.
            String message = TextUtils.isEmpty(name) ? "确认下载该应用?" : "确认下载\"" + name + "\"应用?";
            CommonDialogUtil.showDialog(context, message, new CommonDialogInterface() {
                @Override
                public void onConfirm() {
                    sDialogShowing = false;
                    downloading(context, bean);
                    if (dialogInterface != null) {
                        dialogInterface.onConfirm();
                    }
                }

                @Override
                public void onCancel() {
                    sDialogShowing = false;
                    if (dialogInterface != null) {
                        dialogInterface.onCancel();
                    }
                }
            }, showDownloadToast);
        } else {
            // No confirmation at all: the download starts at once, the listener gets onConfirm but
            // no onShow, and sDialogShowing keeps its value.
            downloading(context, bean);
            if (dialogInterface != null) {
                dialogInterface.onConfirm();
            }
        }
    }

    /**
     * Hands the download to the system's download manager and records it. Returns the download id,
     * or -1 when the download could not start.
     */
    public static long downloading(Context context, SystemDownloadBean bean) {
        // Any exception, for example a URL that DownloadManager.Request rejects, is logged and
        // returns -1 with no record stored.
        try {
            DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager == null) {
                showToast(context, "系统没有下载器，无法下载");
                return -1;
            }
            String name = TextUtils.isEmpty(bean.getName()) ? bean.getUrl() : bean.getName();
            // The app's external downloads folder can be null when external storage is
            // unavailable; the internal files folder is used then.
            File dir = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = context.getApplicationContext().getFilesDir();
            }
            // The file is named from EncryptUtils.encryptMD5ToString of the URL plus .apk, so the
            // same URL always maps to the same path.
            String path = new File(dir, EncryptUtils.encryptMD5ToString(bean.getUrl()) + ".apk").getAbsolutePath();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(bean.getUrl()));
            request.setNotificationVisibility(bean.isShowNotification()
                    ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationUri(Uri.fromFile(new File(path)));
            request.setTitle(name);
            request.setMimeType("application/vnd.android.package-archive");
            // The id returned here is the one the record keeps and queryDownloadState later looks
            // up.
            long downloadId = downloadManager.enqueue(request);
            LogUtil.i(TAG, () -> "downloading " + bean.getUrl() + " id " + downloadId);
            // The record is written only after enqueue succeeds, so it always carries a real
            // download id and the target path.
            DownloadDao.getInstance(BaseDBHelper.getInstance(context))
                    .insert(bean.getType(), bean.getUniqueId(), downloadId, bean.getUrl(), path, bean);
            ReportUtil.reportAd(bean.getStartDownloadUrl());
            if (!TextUtils.isEmpty(bean.getName())) {
                // The toast appears only when the bean has a name; the request title alone may
                // fall back to the URL.
                showToast(context, "开始下载 " + bean.getName());
            }
            return downloadId;
        } catch (Exception e) {
            LogUtil.e(() -> "downloading " + bean.getUrl(), e);
            return -1;
        }
    }

    /**
     * The system download's status (DownloadManager.STATUS_...); STATUS_FAILED when it is unknown.
     */
    public static int queryDownloadState(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The state starts as STATUS_FAILED and stays so when there is no manager, no row for the
        // id, or a query error.
        int state = DownloadManager.STATUS_FAILED;
        if (dm == null) {
            return state;
        }
        // try-with-resources closes the cursor, and a null cursor is simply not closed.
        try (Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                // which the catch below handles as a RuntimeException.
                state = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (RuntimeException e) {
            LogUtil.e(() -> "queryDownloadState " + downloadId, e);
        }
        return state;
    }

    /**
     * Opens the system installer for the downloaded APK.
     */
    public static void install(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start an activity from the application context. The read grant
        // lets the installer open a FileProvider content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(UriUtils.file2Uri(context.getApplicationContext(), new File(path)),
                "application/vnd.android.package-archive");
        try {
            // When no installer is present, startActivity throws ActivityNotFoundException; it is
            // caught with the rest and reported by toast.
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(() -> "install " + path, e);
            showToast(context, "没有找到打开此类文件的程序");
        }
    }

    private static void showToast(Context context, String text) {
        try {
            // Creating a toast can throw, for example on a thread without a Looper. The error is
            // logged so the download flow carries on.
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            LogUtil.e(() -> "toast " + text, e);
        }
    }
}
