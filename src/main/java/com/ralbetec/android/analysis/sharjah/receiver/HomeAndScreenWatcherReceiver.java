/*
 * Listens for system broadcasts and turns close-system-dialogs events into home-key callbacks on
 * one registered HomeKeyCallback. For that action it reads the "reason" extra and drops a repeat
 * of the same reason that arrives within 100 ms. It forwards homekey, recentapps and lock to the
 * listener, while assist and the screen-on, screen-off and user-present actions are only logged.
 * The dedup state in lastReason and lastEventTime belongs to each receiver instance, and every
 * dispatch checks the listener for null.
 */
package com.ralbetec.android.analysis.sharjah.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.home.callback.HomeKeyCallback;
import app.log2.Logger;

public class HomeAndScreenWatcherReceiver extends BroadcastReceiver {

    private String lastReason = "";
    private long lastEventTime;

    private HomeKeyCallback listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored before anything is logged.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Logger.logTrace("bb_sharjah", "HomeReceiver Context: " + context.getClass().getSimpleName() + " onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            Logger.logTrace("bb_sharjah", "HomeReceiverreason: " + reason);
            // Example: homekey at t=1000 and then homekey at t=1060 is dropped, but recentapps at
            // t=1060 or homekey at t=1100 passes. Both fields change only when an event passes, so
            // a burst of identical reasons is timed from its last accepted event.
            if (System.currentTimeMillis() - lastEventTime < 100 && TextUtils.equals(lastReason, reason)) {
                //相同原因的广播，100毫秒以内不重复触发
                return;
            }
            lastEventTime = System.currentTimeMillis();
            lastReason = reason;
            if ("homekey".equals(reason)) {
                //短按Home键
                Logger.logTrace("bb_sharjah", "HomeReceiver短按Home键");
                if (listener != null) {
                    listener.clickHomeKeyCallBack(true, "homekey");
                }
            } else if ("recentapps".equalsIgnoreCase(reason)) {
                //长按Home键 或者 activity切换键
                Logger.logTrace("bb_sharjah", "HomeReceiver长按Home键 或者 activity切换键");
                // Only this reason is matched ignoring case; the other reasons must match exactly.
                if (listener != null) {
                    listener.clickHomeKeyCallBack(true, "recentapps");
                }
            } else if ("lock".equals(reason)) {
                //锁屏
                Logger.logTrace("bb_sharjah", "HomeReceiver锁屏");
                if (listener != null) {
                    listener.clickHomeKeyCallBack(true, "lock");
                }
            } else if ("assist".equals(reason)) {
                //长按Home键
                Logger.logTrace("bb_sharjah", "HomeReceiver长按Home键");
            }

        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Logger.logTrace("bb_sharjah", "HomeReceiver ACTION_SCREEN_ON");
            // 开屏
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Logger.logTrace("bb_sharjah", "HomeReceiver ACTION_SCREEN_OFF");
            // 锁屏
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // 解锁
            Logger.logTrace("bb_sharjah", "HomeReceiver ACTION_USER_PRESENT");
        }
    }

    /**
     * Until this is called, accepted events are only logged.
     */
    public void setListener(HomeKeyCallback listener) {
        this.listener = listener;
    }
}
