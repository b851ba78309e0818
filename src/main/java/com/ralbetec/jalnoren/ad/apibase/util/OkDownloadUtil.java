/*
 * Downloads files by URL through app.download2.DownloadManager into a cache folder, naming each
 * file by the SHA-1 hex of its URL, and mirrors each download's lifecycle into a DownloadDao row.
 * startDownload first builds the path and asks the manager for the task state keyed by URL. It
 * starts a new download only when no task exists, the last one was canceled or failed, or a
 * completed file has vanished. The listener inserts the row on start and updates its state on
 * completion, pause, failure or cancel. All database work is posted to a worker thread, and
 * failure or cancel also deletes the file at the save path.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.download2.DownloadListener;
import app.download2.DownloadManager;
import app.download2.DownloadState;

public class OkDownloadUtil {

    /**
     * Each byte becomes exactly two lowercase hex digits, and negative bytes print as unsigned: -1
     * becomes "ff". A 20-byte SHA-1 digest therefore gives 40 characters.
     */
    private static String bytesToHexString(@NonNull byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            ret.append(String.format("%02x", b));
        }
        return ret.toString();
    }

    @NonNull
    private static String downloadSaveDirectory(@NonNull Context context) throws Exception {
        context = context.getApplicationContext();

        String cacheDirPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDirPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "okhttp_download";
        } else {
            cacheDirPath = context.getCacheDir().getAbsolutePath() + File.separator + "okhttp_download";
        }

        File cacheDir = new File(cacheDirPath);
        boolean isValid = cacheDir.exists();
        if (isValid && !cacheDir.isDirectory()) {
            if (!cacheDir.delete()) {
                throw new IOException("File " + cacheDirPath + " can not be deleted.");
            }
            isValid = false;
        }

        if (!isValid) {
            if (!cacheDir.mkdir()) {
                throw new IOException("Directory " + cacheDirPath + " can not be created.");
            }
        }

        return cacheDirPath;
    }

    /**
     * Ignores an empty URL. Any exception from building the path or starting the task is logged
     * and not rethrown.
     */
    public static void startDownload(@NonNull Context context, String url, int contentType) {
        LogUtil.i("OkDownloadUtil", () -> "content type:"+contentType+",Url:"+url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            //文件的物理地址
            String savePath = urlToFilePath(context, url);
            // State is looked up by URL, so repeated calls for the same URL share one task
            // regardless of the path.
            DownloadState status = DownloadManager.getInstance().getState(url);

            //是否需要下载
            boolean needDownload = false;

            // Decision rules: null or NOT_FOUND starts a download, and CANCELED or FAILED retries.
            // COMPLETED retries only if the file is gone. Any other state, such as a task still
            // running, sends no new request.
            if (status != null && status != DownloadState.NOT_FOUND) { //已经存在下载任务

                boolean isInterrupt = status == DownloadState.CANCELED || status == DownloadState.FAILED;
                if (isInterrupt) {
                    needDownload = true;
                } else {
                    if (status == DownloadState.COMPLETED) {
                        //如果已经完成，看看文件是不是被手贱删了、
                        if (!new File(savePath).exists()) {
                            needDownload = true;
                        }
                    }
                }

            } else {
                needDownload = true;
            }
            //拦截重复下载请求
            if (needDownload) {
                // The listener captures the application context instead of the caller's context,
                // so it does not keep the caller alive for the whole download.
                final Context appCtx = context.getApplicationContext();

                DownloadManager.getInstance().startDownload(url, savePath, new DownloadListener() {
                    // Stays -1 until the insert on the worker thread assigns a row id. Every
                    // update checks for a value above 0, so an event handled before the insert
                    // completes leaves the row unchanged.
                    private long dbRowId = -1;

                    @Override
                    public void onDownloadStarted(String url) {
                        ThreadHelper.postWorkThread(() -> {
                            String adsSrc = null;
                            // The row stores the content type, URL and save path, with a null
                            // source, Long.MIN_VALUE and an empty SystemDownloadBean for the other
                            // fields.
                            dbRowId = DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx)).insert(contentType, adsSrc, Long.MIN_VALUE, url, savePath, new SystemDownloadBean());
                        }, 0L);


                    }

                    @Override
                    public void onDownloadCompleted(String url, String filePath) {
                        ThreadHelper.postWorkThread(() -> {
                            if (dbRowId > 0) {
                                ContentValues values = new ContentValues();
                                // Completion writes state 8; the pause handler writes 4 and the
                                // failure and cancel handlers write 16.
                                values.put("state", 8);
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx)).updateAdDownloadBeanWithPk(dbRowId, values);
                            }
                        }, 0L);

                    }

                    @Override
                    public void onDownloadPaused(String url) {
                        ThreadHelper.postWorkThread(() -> {
                            if (dbRowId > 0) {
                                ContentValues values = new ContentValues();
                                values.put("state", 4);
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx)).updateAdDownloadBeanWithPk(dbRowId, values);
                            }
                        }, 0L);

                    }

                    @Override
                    public void onProgressUpdate(String url, long downloadBytes, long totalBytes) {
                    }

                    @Override
                    public void onDownloadFailed(String url, int errorCode, String errorMsg) {
                        LogUtil.e("OkDownloadUtil",() -> "onDownloadFailed:" + errorMsg + "(" + errorCode + ")"+", Url:"+url);
                        ThreadHelper.postWorkThread(() -> {
                            if (dbRowId > 0) {
                                ContentValues values = new ContentValues();
                                values.put("state", 16);
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx)).updateAdDownloadBeanWithPk(dbRowId, values);
                            }
                            // Removes any partial file so that the next startDownload, which sees
                            // FAILED, writes it again from scratch. Delete errors are swallowed.
                            File file = new File(savePath);
                            try {
                                if(file.exists()){
                                    file.delete();
                                }
                            }catch (Exception e){
                            }
                        }, 0L);

                    }

                    @Override
                    public void onDownloadCanceled(String url) {
                        ThreadHelper.postWorkThread(() -> {
                            if (dbRowId > 0) {
                                ContentValues values = new ContentValues();
                                // Cancellation is recorded with the same state value as failure,
                                // 16.
                                values.put("state", 16);//按失败处理
                                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx)).updateAdDownloadBeanWithPk(dbRowId, values);
                            }
                            File file = new File(savePath);
                            try {
                                if(file.exists()){
                                    file.delete();
                                }
                            }catch (Exception e){
                            }
                        }, 0L);

                    }
                });
            }

        } catch (Exception e) {
            // Logged under a tag that differs from the "OkDownloadUtil" tag used above.
            LogUtil.e("OkHttpUtil",() -> "startDownRequest exception with: " + e        .getMessage());
        }
    }

    @NonNull
    private static String urlToFileName(@NonNull String url) {
        try {
            // Hashing makes the file name deterministic: the same URL always maps to the same
            // 40-character name. getBytes uses the platform default charset, and a missing SHA-1
            // provider surfaces as IllegalStateException.
            return bytesToHexString(MessageDigest.getInstance("SHA-1").digest(url.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Passes straight to the manager. Callers should treat null the way startDownload does, as
     * NOT_FOUND.
     */
    public static DownloadState queryDownloadStatus(String url) {
        return DownloadManager.getInstance().getState(url);
    }

    @NonNull
    private static String urlToFilePath(@NonNull Context context, @NonNull String url) throws Exception {
        return downloadSaveDirectory(context) + File.separator + urlToFileName(url);
    }

}
