/*
 * Runs one pass of timer-driven upload when a broadcast arrives. The steps are ordered gates. It
 * stops unless UploadManager reports the app running in the background, then makes sure the SDK is
 * started. If the database holds no rows, it prunes report entries older than seven days and
 * stops. Otherwise it asks UploadManager to upload with type 4, but only when the SDK's common
 * strategy is a TimerUploadStrategy.
 */
package com.ralbetec.jalnoren.android.sharjah.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;
import com.ralbetec.jalnoren.android.sharjah.db.DatabaseHelper;
import com.ralbetec.jalnoren.android.sharjah.db.SharjahDBProviderUtil;
import com.ralbetec.jalnoren.android.sharjah.manager.UploadManager;
import com.ralbetec.jalnoren.android.sharjah.strategy.TimerUploadStrategy;

/**
 * @Desc: 定时提醒器
 */
public class TimeReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (SharjahSDK.getInstance().isDebug()) {
            Log.e("sharjah", "TimeReminderReceiver 接到消息");
        }
        //判断app是否在后台运行
        if (!UploadManager.getInstance().isAppRunningInBackground(context)) {
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e("sharjah", "TimeReminderReceiver 主程序不在后台运行，不执行TimeReminderReceiver");
            }
            return;
        }

        if (!SharjahSDK.getInstance().isStartup()) {
            // Does the lighter initialisation only if the SDK has not started, and before any
            // database or strategy call below.
            SharjahSDK.getInstance().initSimpleFunction(context);
        }
        long count = DatabaseHelper.getInstance().getDataCount();

        // A zero or negative count means nothing to send. Pruning of old entries happens only on
        // this path, never after an upload.
        if (count <= 0) {
            SharjahDBProviderUtil.deleteUserReportEntryOutsideSevenDay(context);
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e("sharjah", "计时器，db已经没有数据需要上传了");
            }
            return;
        }

        if (SharjahSDK.getInstance().getiBaseCommonStrategy() instanceof TimerUploadStrategy) {
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e("sharjah", "定时器上报策略");
            }
            UploadManager.getInstance().upload(4);
        }
    }
}
