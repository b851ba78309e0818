/*
 * Each broadcast goes through onReceive, which stores the context and the fromAlarm extra and then
 * calls performCheck. It does so only while device checking is enabled and a user is set;
 * otherwise it cancels the alarm. performCheck compares the time since the last stored check with
 * the configured interval. When it is due, it sends a DeviceCheckRequest and books the next exact
 * alarm. If the server answers with the message "Login", the current user is cleared, the login
 * listener is told, and the alarm is cancelled. The static sHasStarted flag is shared by all
 * instances; the other fields belong to the receiver instance that got the broadcast.
 */
package com.ralbetec.android.account.personalcenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.network.ApiResponse;
import com.ralbetec.jalnoren.network.CacheTransformers;

import app.account.session.UserSessionManager;
import app.log2.Logger;
import app.log2.PersistCache;

import request.DeviceCheckRequest;
import listener.LoginListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 定时检测账号是否已在其他设备登录，若是则清除当前登录用户
 */
public class CheckOnlyDeviceReceiver extends BroadcastReceiver {

    /**
     * Built once by getPendingIntent and reused, so cancel() targets the same broadcast that
     * scheduleAlarm booked.
     */
    private PendingIntent pendingIntent;
    private Context context;
    /**
     * Set in startCheckTask and cleared only in onComplete or onError of the request.
     */
    private boolean taskRunning = false;//请求未结束前不重复执行检测任务

    /**
     * Static, so it outlives a single receiver instance; nothing shown here resets it to false
     * once a check has started.
     */
    private static boolean sHasStarted = false;

    /**
     * Taken from the intent on every onReceive; it is false for broadcasts that carry no
     * "fromAlarm" extra.
     */
    private boolean fromAlarm = true;

    /**
     * 判断自上次检测后，是否已经过了设置的时间间隔
     */
    private boolean isIntervalElapsed() {
        // -1 means no check has been stored yet, so the first check is always due.
        long ts = PersistCache.getDefault().getLong("spf_personal_last_check_time", -1L);
        if (ts <= -1) {
            return true;
        }
        // Milliseconds since the last check, compared with getDeviceCheckInterval in the same
        // unit.
        long interval = System.currentTimeMillis() - ts;

        Logger.logTrace("CheckOnlyReceiver", "interval = " + interval + ", diff=" + (UserSessionManager.getInstance().getDeviceCheckInterval() - interval));
        //已超过检测间隔，或与间隔相差不足1秒时视为到期
        if (interval > UserSessionManager.getInstance().getDeviceCheckInterval()) {
            return true;
        }
        // Example: with an interval of 600000 and 599500 elapsed, the check above fails, but
        // |600000 - 599500| = 500 < 1000 counts as due, so an alarm firing slightly early still
        // runs.
        if (Math.abs(UserSessionManager.getInstance().getDeviceCheckInterval() - interval) < 1000) {
            return true;
        }
        return false;
    }

    private void startCheckTask() {
        taskRunning = true;
        sHasStarted = true;
        // The timestamp is stored before the request is sent, so the next interval is measured
        // from the start of this request, not its reply.
        PersistCache.getDefault().putLong("spf_personal_last_check_time", System.currentTimeMillis());
        new DeviceCheckRequest().execute()
                .compose(CacheTransformers.<ApiResponse<Object>>noDialogTransformer())
                .subscribe(new Observer<ApiResponse<Object>>() {

                    @Override
                    public void onNext(ApiResponse<Object> objectApiResponse) {
                        // "Login" marks the account as logged in on another device, so the session
                        // is dropped and no further alarms are kept.
                        if ("Login".equals(objectApiResponse.getMessage())) {
                            UserSessionManager.getInstance().setUser(null);
                            LoginListener loginListener = UserSessionManager.getInstance().getDeviceInfo();
                            if (null != loginListener) {
                                loginListener.onLogin();
                            }
                            stopTask();
                        }
                    }

                    @Override
                    public void onComplete() {
                        taskRunning = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        taskRunning = false;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Uses the context field set in onReceive, so it must not run before onReceive. Android S and
     * above use FLAG_IMMUTABLE, and older versions use FLAG_UPDATE_CURRENT.
     */
    private PendingIntent getPendingIntent() {
        if (pendingIntent == null) {
            Intent intent = new Intent(ModuleManager.getAppContext(), CheckOnlyDeviceReceiver.class);
            intent.putExtra("fromAlarm", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        return pendingIntent;
    }

    /**
     * Books one exact alarm at elapsedRealtime plus the interval. On M and above,
     * setExactAndAllowWhileIdle lets it fire while the device is idle.
     */
    private void scheduleAlarm(AlarmManager alarmManager) {
        if (alarmManager == null) return;
        // 按检测间隔设置下一次闹钟
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + UserSessionManager.getInstance().getDeviceCheckInterval(), getPendingIntent());
        } else {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + UserSessionManager.getInstance().getDeviceCheckInterval(), getPendingIntent());
        }
    }

    /**
     * Flow: skip if a request is running. If the check is due and a user is logged in, start it
     * and book the next alarm, except when an alarm arrives before any check has started. If the
     * check is not due, only a non-alarm broadcast reschedules.
     */
    private void performCheck() {
        if (taskRunning) {
            Logger.logTrace("CheckOnlyReceiver", "正在执行中，跳过本次任务...");
            return;
        }

        AlarmManager alarmManager = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));

        Logger.logTrace("CheckOnlyReceiver", "正在执行中，sHasStarted..." + sHasStarted + ", fromAlarm=" + fromAlarm);

        if (isIntervalElapsed() && UserSessionManager.getInstance().isDeviceCheckEnabled() && UserSessionManager.getInstance().getUser() != null) {
            // An alarm that comes in while sHasStarted is false cancels itself instead of starting
            // the cycle, so the first check has to come from a broadcast that is not an alarm.
            if (fromAlarm && !sHasStarted) {
                Logger.logTrace("CheckOnlyReceiver", "条件不满足 stopCheckTask");
                stopTask();
            } else {
                //startCheckTask间隔指定时间检测设备是否登陆
                Logger.logTrace("CheckOnlyReceiver", "时间检测通过，启动本次任务...");
                // Start the request first, then book the next alarm one interval after it.
                startCheckTask();
                scheduleAlarm(alarmManager);
            }
        } else {
            if (!fromAlarm) {
                //时间检测未通过，跳过本次任务，刷新闹钟时间
                Logger.logTrace("CheckOnlyReceiver", "时间检测未通过，跳过本次任务，刷新闹钟时间");
                // Cancel the old alarm before booking again, so the next alarm is a full interval
                // from now. When the broadcast came from the alarm (the else branch below), no new
                // alarm is booked.
                alarmManager.cancel(getPendingIntent());
                scheduleAlarm(alarmManager);
            } else {
                //时间检测未通过，跳过本次任务
                Logger.logTrace("CheckOnlyReceiver", "时间检测未通过，跳过本次任务...");
            }
        }
    }

    private void stopTask() {
        Logger.logTrace("CheckOnlyReceiver", "stopTask");
        ((AlarmManager) (context.getSystemService(Context.ALARM_SERVICE))).cancel(getPendingIntent());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Defaults to false, so broadcasts sent from elsewhere count as manual triggers.
        this.fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        // The same enabled-and-logged-in test is checked again in performCheck, together with the
        // interval.
        if (UserSessionManager.getInstance().isDeviceCheckEnabled() && UserSessionManager.getInstance().getUser() != null) {
            performCheck();
        } else {
            Logger.logTrace("CheckOnlyReceiver", "没登录，不启动定时任务");
            stopTask();
        }
    }
}
