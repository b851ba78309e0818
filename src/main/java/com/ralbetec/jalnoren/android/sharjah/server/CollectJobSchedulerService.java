/*
 * Runs as a scheduled job that does no upload itself. Instead it signals a caller-supplied
 * Messenger when a timer-based upload window starts and ends. The Messenger arrives through
 * onStartCommand and is kept in a static field, so a startService call must deliver it before any
 * job runs; otherwise sendJobMessage drops every message. onStartJob applies the same gates as the
 * timer receiver: background check, SDK initialisation, non-empty database and
 * TimerUploadStrategy. It then sends message 1, keeps the job open, and one second later sends 2
 * and finishes the job.
 */
package com.ralbetec.jalnoren.android.sharjah.server;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;
import com.ralbetec.jalnoren.android.sharjah.db.DatabaseHelper;
import com.ralbetec.jalnoren.android.sharjah.db.SharjahDBProviderUtil;
import com.ralbetec.jalnoren.android.sharjah.manager.UploadManager;
import com.ralbetec.jalnoren.android.sharjah.strategy.TimerUploadStrategy;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CollectJobSchedulerService extends JobService {

    private final static String TAG = "CollectJobSchedulerService";

    /**
     * Static, so one Messenger is shared by every instance and outlives a recreated service while
     * the process lives. A later onStartCommand replaces it.
     */
    private static Messenger messenger;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * START_NOT_STICKY keeps the system from restarting the service after killing it, so the
     * Messenger is set only by an explicit start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //接收调用方传过来的信使
        messenger = (Messenger) intent.getParcelableExtra("com.ralbetec.jalnoren.android.sharjah.MESSENGER_INTENT_KEY");
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        if (!UploadManager.getInstance().isAppRunningInBackground(this)) {
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e("sharjah", "job 主程序不在后台运行，不执行job");
            }
            return false;
        }
        if (!SharjahSDK.getInstance().isStartup()) {
            SharjahSDK.getInstance().initSimpleFunction(this);
        }
        long count = DatabaseHelper.getInstance().getDataCount();
        if (count <= 0) {
            SharjahDBProviderUtil.deleteUserReportEntryOutsideSevenDay(this);
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e("sharjah", "job db已经没有数据需要上传了");
            }
            return false;
        }
        if (SharjahSDK.getInstance().getiBaseCommonStrategy() instanceof TimerUploadStrategy) {

            //发送开始消息
            CollectJobSchedulerService.sendJobMessage(1, params.getJobId());

            //任务执行完毕回调jobFinished方法
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //发送通知，jobService停止工作
                    CollectJobSchedulerService.sendJobMessage(2, params.getJobId());
                    // Passing false asks the scheduler not to reschedule this run.
                    jobFinished(params, false);
                }
            }, 1000);

            // Returning true tells the scheduler the job is still running until the delayed
            // runnable calls jobFinished.
            return true;
        }

        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        CollectJobSchedulerService.sendJobMessage(2, params.getJobId());
        // Sends the stop message at once and declines a retry.
        return false;
    }

    /**
     * 通过信使发出消息
     *
     * @param message 消息ID
     * @param jobId   任务ID
     */
    public static void sendJobMessage(int message, int jobId) {
        // With no Messenger delivered yet, both the start and stop signals vanish silently.
        if (null == messenger) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("messageID", message);
        bundle.putInt("jobId", jobId);
        Message messenderMessage = Message.obtain();
        messenderMessage.setData(bundle);
        try {
            messenger.send(messenderMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
