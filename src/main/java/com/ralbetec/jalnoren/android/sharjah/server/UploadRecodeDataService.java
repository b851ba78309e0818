/*
 * Handles upload requests one at a time on an IntentService worker thread. On creation it sets up
 * a notification channel and, on Android O and later, runs in the foreground with an empty
 * notification. For the action upload_user_active_data, it starts the SDK if needed, reads
 * dataType (default 4) and hands it to the SDK's strategy list.
 */
package com.ralbetec.jalnoren.android.sharjah.server;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;
import com.ralbetec.jalnoren.android.sharjah.strategy.ActiveUploadStrategy;
import com.ralbetec.jalnoren.android.sharjah.strategy.IBaseStrategy;
import com.ralbetec.jalnoren.core.util.AppContextHolder;

public class UploadRecodeDataService extends IntentService {

    private final String channelId = "sharjah";

    public UploadRecodeDataService() {
        super("UploadRecodeDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Failures in channel or foreground setup are printed and swallowed, so the service still
        // handles its intents.
        try {
            NotificationManager manager =
                    (NotificationManager) AppContextHolder.getContext().getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =
                        new NotificationChannel(channelId, "", NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);

                startForeground(1, new Notification.Builder(getApplicationContext(), channelId).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        if (null == intent) {
            return;
        }

        // The action is matched ignoring case. Any other action is ignored.
        if (intent.getAction().equalsIgnoreCase("upload_user_active_data")) {
            //检查sdk
            if (!SharjahSDK.getInstance().isStartup()) {
                if (SharjahSDK.getInstance().isDebug()) {
                    Log.e("sharjah", "sdk 未初始化");
                }
                SharjahSDK.getInstance().initSimpleFunction(this);
            }

            //获取类型
            int dataType = intent.getIntExtra("dataType", 4);
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e("sharjah", "upload service mode :" + dataType);
            }

            // Type 3 goes only to the first ActiveUploadStrategy in list order, and the loop stops
            // there. Any other type reaches every strategy, since both branches below make the
            // same call. With a list holding a timer strategy and an active strategy, type 3
            // uploads once and type 4 uploads twice.
            for (IBaseStrategy strategy : SharjahSDK.getInstance().getStrategyList()) {
                if (dataType == 3) {
                    //只有APP主动上报时，才执行主动上报，其他方法直接丢弃
                    if (strategy instanceof ActiveUploadStrategy) {
                        strategy.uploadRecodeInfo(dataType);
                        break;
                    }
                } else {
                    if (dataType == 4) {
                        strategy.uploadRecodeInfo(dataType);
                    } else {
                        //其他方式直接上报
                        strategy.uploadRecodeInfo(dataType);
                    }
                }
            }
        }
    }
}
