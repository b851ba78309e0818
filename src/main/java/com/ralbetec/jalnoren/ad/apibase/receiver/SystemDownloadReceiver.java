/*
 * Reacts to system DownloadManager broadcasts. On a completed download it looks up the matching ad
 * download record in the database on a worker thread. For app downloads (type 0) it reports the
 * download, starts installation of the saved file and reports the install start. A notification
 * click opens the system downloads screen instead.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.apibase.util.DownloadUtil;
import com.ralbetec.jalnoren.ad.apibase.util.ReportUtil;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemDownloadReceiver extends BroadcastReceiver {
    /**
     * Static, so shared by every receiver instance; ids are added and never removed here, so each
     * download id is processed at most once per process.
     */
    private static List<Long> mCompleteList = new ArrayList<>();

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // A broadcast without the extra yields -1, which is then recorded and matched
                // against records like any other id.
                final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (mCompleteList.contains(downloadId)) {
                    return;
                }
                mCompleteList.add(downloadId);
                LogUtil.i("DownloadUtil", () -> "下载完成: " + downloadId);
                ThreadHelper.postWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        // All stored records are read, then filtered in memory by downloadId
                        // below.
                        List<AdDownloadBean> adDownloadBeanList = DownloadDao.getInstance(BaseDBHelper.getInstance(context)).queryAll();
                        if (adDownloadBeanList == null || adDownloadBeanList.isEmpty()) {
                            return;
                        }
                        for (AdDownloadBean adDownloadBean : adDownloadBeanList) {
                            if (adDownloadBean == null) {
                                continue;
                            }
                            LogUtil.i("DownloadUtil", () -> "DownloadReceiver onReceive path:" + adDownloadBean.path);
                            if (downloadId != adDownloadBean.downloadId) {
                                continue;
                            }

                            //安装apk
                            if (!TextUtils.isEmpty(adDownloadBean.path) && new File(adDownloadBean.path).exists()) {
                                LogUtil.i("API", () -> "下载完成 path: " + adDownloadBean.path);
                                // The downloaded URL is reported before install is requested, and
                                // the start-install URL is reported after it.
                                if (adDownloadBean.type == 0) {
                                    //App下载完成通知
                                    ReportUtil.reportAd(adDownloadBean.downloadedUrl);
                                    //通知开始发出安装请求
                                    DownloadUtil.install(context, adDownloadBean.path);
                                    //开始安装上报
                                    ReportUtil.reportAd(adDownloadBean.startInstallUrl);
                                }
                            }
                        }
                    }
                });
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                try {
                    Intent intent1 = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                    // Activity; the try block absorbs a failure such as no activity handling the
                    // action.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
