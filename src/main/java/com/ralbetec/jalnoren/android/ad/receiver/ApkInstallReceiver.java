/*
 * Starts the install of a finished download and opens the system downloads screen when a download
 * notification is tapped. On a download-complete broadcast it scans the stored download rows for
 * the one whose id matches the broadcast. If that row's file exists on disk, it rewrites the row's
 * path through the download helper and passes the path to the installer.
 */
package com.ralbetec.jalnoren.android.ad.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.ralbetec.jalnoren.android.ad.db.AdDatabase;
import com.ralbetec.jalnoren.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;

import java.io.File;

public class ApkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // If the extra is absent, -1 is used, so only a stored row whose downloadId is -1
                // could match.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Cursor cursor = null;
                try {
                    // Null selection arguments read every stored download row, and the loop below
                    // checks them one by one.
                    cursor = AdDatabase.getInstance(context).query(AdAppDownloadBean.class, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            long currentDownloadId = cursor.getLong(cursor.getColumnIndex("downloadId"));
                            String path = cursor.getString(cursor.getColumnIndex("path"));
                            // A row matches only when the id agrees and the file is on disk; a
                            // matching id whose file is gone is skipped and the scan goes on.
                            if (downloadId == currentDownloadId && new File(path).exists()) {
                                ContentValues values = new ContentValues();
                                values.put("path", path);
                                // 更新保存的状态
                                DownloadUtil.updateAdAppDownBean(context, currentDownloadId, values);
                                // 开始安装对应的文件
                                DownloadUtil.install(context, path);
                                cursor.close();
                                // This break leaves only the do-while loop; control then passes
                                // through the finally block and the outer break.
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    // Any failure is only logged, so that download is neither updated nor
                    // installed.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                try {
                    Intent view = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    view.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
