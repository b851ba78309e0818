/*
 * Queues file downloads through Android's system DownloadManager and records each one in a local
 * database, so later calls can reuse a finished file. Both startDownload overloads validate the
 * bean and look up an earlier record by type and URL. They then ask DownloadManager for that
 * record's status and either install the existing file, report progress, or fall through to
 * downloading. downloading builds and enqueues the request and inserts a new record. The dialog
 * overload may first ask for confirmation and passes confirm and cancel on to the caller's
 * callback, while every toast is posted to the main looper.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ralbetec.jalnoren.android.ad.db.AdDatabase;
import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.AdDownloadBean;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;
import com.ralbetec.jalnoren.android.ad.interfaces.DownloadDialogInterface;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadUtil {
    /**
     * Only type 1 gets the video extension; every other type gets the apk extension, both in the
     * stored path and in the notification title.
     */
    private static final String EXTENSION_VIDEO = ".mp4";
    private static final String EXTENSION_APK = ".apk";

    /**
     * 是否可以下载
     */
    public static boolean isCanDownload(Context context) {
        // The starting value 0 is COMPONENT_ENABLED_STATE_DEFAULT, which counts as usable; only
        // the three disabled states below return false.
        int state = 0;
        try {
            state = context.getApplicationContext().getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
    }

    /**
     * 只做下载处理，不带弹框
     */
    public static void startDownload(Context context, SystemDownloadBean systemDownloadBean) {
        // Uses the private overload, which rejects a null bean or empty URL and normalises empty
        // names.
        if (!isCanDownload(context, systemDownloadBean)) {
            return;
        }
        AdDownloadBean adDownloadBean = AdDownloadUtil.queryAdDownloadBean(context, systemDownloadBean.getType(), systemDownloadBean.getUrl());
        if (adDownloadBean != null) {
            // Without a dialog, only a successful status with its file still on disk skips the
            // download; any other status, including pending or running, enqueues a fresh request
            // and inserts another record.
            int state = queryDownloadState(context, adDownloadBean.getDownloadId());
            if (state != DownloadManager.STATUS_SUCCESSFUL) {
                downloading(context, systemDownloadBean);
            } else {
                File file = new File(adDownloadBean.getPath());
                if (!file.exists()) {
                    downloading(context, systemDownloadBean);
                }
            }
        } else {
            downloading(context, systemDownloadBean);
        }
    }

    /**
     * 带弹框处理
     */
    public static void startDownload(Context context, SystemDownloadBean systemDownloadBean, final AlertDialog alertDialog, final DownloadDialogInterface downloadDialogInterface, boolean showDownloadToast) {
        if (!isCanDownload(context, systemDownloadBean)) {
            return;
        }
        AdDownloadBean adDownloadBean = AdDownloadUtil.queryAdDownloadBean(context, systemDownloadBean.getType(), systemDownloadBean.getUrl());
        if (adDownloadBean != null) {
            int state = queryDownloadState(context, adDownloadBean.getDownloadId());
            // An unknown id reports STATUS_FAILED from queryDownloadState, so it lands in default
            // and starts a new download.
            switch (state) {
                case DownloadManager.STATUS_PAUSED:
                    download(context, systemDownloadBean, alertDialog, downloadDialogInterface, showDownloadToast);
                    break;
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    // With a null callback, a pending or running download produces no feedback at
                    // all.
                    if (downloadDialogInterface != null) {
                        showToast(context, "下载中...");
                        downloadDialogInterface.onConfirm();
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    File file = new File(adDownloadBean.getPath());
                    if (file.exists()) {
                        install(context, adDownloadBean.getPath());
                    } else {
                        download(context, systemDownloadBean, alertDialog, downloadDialogInterface, showDownloadToast);
                    }
                    break;
                default:
                    download(context, systemDownloadBean, alertDialog, downloadDialogInterface, showDownloadToast);
                    break;
            }
        } else {
            download(context, systemDownloadBean, alertDialog, downloadDialogInterface, showDownloadToast);
        }
    }

    private static void download(final Context context, final SystemDownloadBean systemDownloadBean, final AlertDialog alertDialog, final DownloadDialogInterface downloadDialogInterface, boolean showDownloadToast) {
        final String downloadAppName = systemDownloadBean.getName();
        // When confirmation is required, downloading runs only from the dialog's onConfirm;
        // otherwise the same confirm-toast-download sequence runs at once.
        if (systemDownloadBean.isDownloadConfirm()) {
            String defMsg = "确认下载该应用?";
            if (!TextUtils.isEmpty(downloadAppName)) {
                defMsg = "确认下载\"" + downloadAppName + "\"应用?";
            }

            //自定义的类型
            if (!TextUtils.isEmpty(systemDownloadBean.getDownloadDialogTitle())) {
                // The title is read as "name,extra"; for example "Game,12MB" gives
                // 确认下载"Game"应用?(12MB). Parts past the second are ignored, and a title without a
                // comma keeps the default message.
                String[] titleArray = systemDownloadBean.getDownloadDialogTitle().split(",");
                if (1 < titleArray.length) {
                    defMsg = "确认下载\"" + titleArray[0] + "\"应用?(" + titleArray[1] + ")";
                }
            }

            CommonDialogUtil.showDialog(context, defMsg, alertDialog, new CommonDialogInterface() {
                @Override
                public void onConfirm() {
                    // The caller's callback is notified before the request is enqueued, and
                    // onCancel only forwards to the callback without starting anything.
                    if (downloadDialogInterface != null) {
                        downloadDialogInterface.onConfirm();
                    }

                    if (!TextUtils.isEmpty(downloadAppName)) {
                        showToast(context, "开始下载 " + downloadAppName);
                    }
                    downloading(context, systemDownloadBean);
                }

                @Override
                public void onCancel() {
                    if (downloadDialogInterface != null) {
                        downloadDialogInterface.onCancel();
                    }
                }
            }, showDownloadToast);
        } else {
            if (downloadDialogInterface != null) {
                downloadDialogInterface.onConfirm();
            }

            if (!TextUtils.isEmpty(downloadAppName)) {
                showToast(context, "开始下载 " + downloadAppName);
            }
            downloading(context, systemDownloadBean);
        }
    }

    /**
     * Opens the file with an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK is needed because the
     * activity is started from the application context, not an activity.
     */
    public static void install(Context context, String path) {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(),
                    context.getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        } else {
            intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        }
        // If no app can handle the intent, the failure is reported with a toast instead of
        // crashing.
        try {
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DownloadUtil.showToast(context, "没有找到打开此类文件的程序");
        }
    }

    /**
     * Takes the text after the last dot, lowercased, so "a.APK" maps to "apk" and then to the
     * package-archive MIME type. A name without a dot yields the whole name as the extension.
     */
    private static String getMIMEType(File file) {
        String name = file.getName();
        String end = name
                .substring(file.getName().lastIndexOf(".") + 1,
                        name.length()).toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(end);
    }

    /**
     * 真正的开始下载
     */
    private static void downloading(Context context, SystemDownloadBean systemDownloadBean) {
        // Checks the system download provider before building anything, so no request or record is
        // created when it is disabled.
        if (!isCanDownload(context)) {
            showToast(context, "系统没有下载器，无法下载");
            return;
        }
        try {
            String downloadUrl = systemDownloadBean.getUrl();
            //实例化下载需要的参数
            String downloadName = TextUtils.isEmpty(systemDownloadBean.getName()) ? String.valueOf(System.currentTimeMillis()) : systemDownloadBean.getName();
            DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downloadUrl));
            // 下载时，通知栏显示途中
            if (systemDownloadBean.isShowNotification()) {
                down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            } else {
                down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            }

            //md5  记得加extension
            String fileName = md5Encrypt(downloadName);
            String path = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
            int type = systemDownloadBean.getType();
            path += (1 == type ? EXTENSION_VIDEO : EXTENSION_APK);

            // When external storage is not mounted, only a toast is shown; the request is still
            // enqueued without a destination, while the record below keeps the computed path.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                down.setDestinationUri(Uri.fromFile(new File(path)));
            } else {
                showToast(context, "当前SD卡不能用");
            }
            down.setTitle(downloadName + (1 == type ? EXTENSION_VIDEO : EXTENSION_APK));
            down.setDescription(systemDownloadBean.getDesc());
            // The package-archive MIME type is set for every type, video included.
            down.setMimeType("application/vnd.android.package-archive");

            DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // 将下载请求加入下载队列
            long downloadId = downloadManager.enqueue(down);

            AdLog.e("BbAd", "downloadId: " + downloadId);

            //插入到数据库
            ContentValues values = new ContentValues();
            // type and downloadUrl match the lookup in startDownload, and path is the file whose
            // existence decides between installing and downloading again.
            values.put("type", type);
            values.put("downloadId", downloadId);
            values.put("downloadUrl", downloadUrl);
            values.put("path", path);
            values.put("downloadTime", System.currentTimeMillis());
            AdDatabase.getInstance(context.getApplicationContext()).insert(AdDownloadBean.class, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新应用下载记录
     */
    public static void updateAdAppDownBean(Context context, long downloadId, ContentValues contentValues) {
        // Updates rows of the AdAppDownloadBean table whose downloadId matches. Because the id
        // string has no wildcards, LIKE acts as an equality test on its text form.
        String[] args = {String.valueOf(downloadId)};
        AdDatabase.getInstance(context.getApplicationContext()).update(AdAppDownloadBean.class, contentValues, "downloadId like ?", args);
    }

    public static int queryDownloadState(Context context, long downloadId) {
        DownloadManager dm = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        Cursor cursor = null;

        // STATUS_FAILED is the result when the query finds no row or throws, which makes callers
        // treat the download as needing a restart.
        int state = DownloadManager.STATUS_FAILED;

        try {
            DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(downloadId);
            cursor = dm.query(downloadQuery);

            if (cursor != null && cursor.moveToFirst()) {
                // Filtering by id gives at most one row, so only the first row is read.
                state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally so it is released even when reading the status
            // fails.
            if (cursor != null) {
                cursor.close();
            }
        }

        //1.  STATUS_PENDING     准备就绪
        //2.  STATUS_RUNNING     下载中
        //16. STATUS_FAILED      下载失败
        //4.  STATUS_PAUSED      下载暂停
        //8.  STATUS_SUCCESSFUL  下载成功
        return state;
    }

    /**
     * Returns false with a toast for a null bean or empty URL. Otherwise it fills an empty name
     * with "", and only when the name is non-empty does it fill an empty description with "".
     */
    private static boolean isCanDownload(Context context, SystemDownloadBean systemDownloadBean) {
        boolean isCanDownload = true;
        if (null == systemDownloadBean || TextUtils.isEmpty(systemDownloadBean.getUrl())) {
            isCanDownload = false;
            showToast(context, "下载链接不正确");
        } else {
            if (TextUtils.isEmpty(systemDownloadBean.getName())) {
                systemDownloadBean.setName("");
            } else if (TextUtils.isEmpty(systemDownloadBean.getDesc())) {
                systemDownloadBean.setDesc("");
            }
        }
        return isCanDownload;
    }

    /**
     * MD5 is a standard MessageDigest algorithm, so its absence is treated as an unchecked state
     * error. The bytes come from the platform default charset.
     */
    private static String md5Encrypt(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(string.getBytes());
            return bytesToHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "%02x" formats each byte as two lowercase hex digits, treating negatives as unsigned: -1
     * gives "ff" and 10 gives "0a", so 16 digest bytes give 32 characters.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            sb.append(String.format("%02x", aByte));
        }
        return sb.toString();
    }

    private static void showToast(final Context context, final String msg) {
        // Posting to the main looper lets the toast show even when these methods are called from a
        // background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
