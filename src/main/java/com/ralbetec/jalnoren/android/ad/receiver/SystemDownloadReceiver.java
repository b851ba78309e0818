/*
 * Handles system DownloadManager broadcasts for ad downloads. On completion it reads every stored
 * AdDownloadBean row and stops at the first one whose downloadId equals the broadcast id and whose
 * path points to an existing file. It writes that path back to the row, then either starts an
 * install (any type other than 1) or logs a finished video preload (type 1). A click on the
 * download notification opens the system downloads screen. Any other action is ignored.
 */
package com.ralbetec.jalnoren.android.ad.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.ad.db.AdDatabase;
import com.ralbetec.jalnoren.android.ad.bean.AdDownloadBean;
import com.ralbetec.jalnoren.android.ad.util.AdDownloadUtil;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;

import java.io.File;

/**
 * <pre>
 *     desc   : 系统下载广播
 * </pre>
 */

public class SystemDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // 下载完成
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Cursor cursor = null;
                try {
                    // No selection is passed, so every download row is read and the match is done
                    // in the loop below.
                    cursor = AdDatabase.getInstance(context).query(AdDownloadBean.class, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            int type = cursor.getInt(cursor.getColumnIndex("type"));
                            long id = cursor.getLong(cursor.getColumnIndex("downloadId"));
                            String path = cursor.getString(cursor.getColumnIndex("path"));
                            // All three checks must pass, so a row whose id matches but whose file
                            // is missing or whose path is empty is skipped and the scan continues.
                            if (downloadId == id && !TextUtils.isEmpty(path) && new File(path).exists()) {
                                // 更新文件下载地址
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("path", path);
                                // The row is updated by its download id with the same path value
                                // that was just read from it.
                                AdDownloadUtil.updateAdDownloadBean(context, id, contentValues);

                                // 根据不同下载类型，分别处理（1：视频广告）
                                if (1 != type) {
                                    // 发起安装
                                    DownloadUtil.install(context, path);
                                } else {
                                    AdLog.i("AdTest", "预加载视频广告成功");
                                    AdLog.i("AdTest", "------------------------------------------------------------");
                                    AdLog.i("BbAd", "预加载视频广告成功");
                                }

                                cursor.close();
                                // Leaves the loop after the first matching row, so at most one
                                // download is handled per broadcast.
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Any failure while querying or updating is only printed and the broadcast
                    // ends without further action.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                // 点击通知
                try {
                    Intent intentT = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    // NEW_TASK is needed because a receiver context is not an Activity, and
                    // startActivity from a non-Activity context requires it.
                    intentT.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
