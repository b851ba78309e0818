/*
 * Listens for the system close-dialogs broadcast and for screen broadcasts, to notice when the
 * user leaves the app. For close-dialogs it reads the reason extra and forwards home key, recent
 * apps and lock to the registered HomeKeyCallback. Every close-dialogs broadcast, whatever its
 * reason, marks the SDK as needing a background return. Screen-off and user-present also set that
 * flag, while screen-on is only logged. All logging is gated on SharjahSDK.isDebug().
 */
package com.ralbetec.jalnoren.android.sharjah.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.home.callback.HomeKeyCallback;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;

/**
 *@desc Home键广播接收器
 */

public class HomeAndScreenWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = "sharjah";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
    /**
     * Despite its name, this is the intent action that is compared against, not a reason value.
     */
    private static final String SYSTEM_DIALOG_REASON_CLOSE_SYSTEM_DIALOGS = "android.intent.action.CLOSE_SYSTEM_DIALOGS";

    /**
     * Optional. When it is null, reasons are still logged and the background flag is still set,
     * but no callback is made.
     */
    private HomeKeyCallback listener;

    public void setListener(HomeKeyCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SharjahSDK.getInstance().isDebug()) {
            Log.e(TAG, "HomeReceiver Context: " + context.getClass().getSimpleName() + " onReceive: action: " + action);
        }
        if (action.equals(SYSTEM_DIALOG_REASON_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e(TAG, "HomeReceiver" + "reason: " + reason);
            }

            // Home and lock are matched case-sensitively, while recent apps is matched with
            // equalsIgnoreCase.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                // 短按Home键
                if (SharjahSDK.getInstance().isDebug()) {
                    Log.e(TAG, "HomeReceiver" + "短按Home键");
                }
                if (listener != null) {
                    // The first argument is true in every branch; the second names which reason
                    // fired.
                    listener.clickHomeKeyCallBack(true, SYSTEM_DIALOG_REASON_HOME_KEY);

                }

            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equalsIgnoreCase(reason)) {
                // 长按Home键 或者 activity切换键
                if (SharjahSDK.getInstance().isDebug()) {
                    Log.e(TAG, "HomeReceiver" + "长按Home键 或者 activity切换键");
                }
                if (listener != null) {
                    listener.clickHomeKeyCallBack(true, SYSTEM_DIALOG_REASON_RECENT_APPS);

                }

            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                // 锁屏
                if (SharjahSDK.getInstance().isDebug()) {
                    Log.e(TAG, "HomeReceiver" + "锁屏");
                }
                if (listener != null) {
                    listener.clickHomeKeyCallBack(true, SYSTEM_DIALOG_REASON_LOCK);

                }
            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                // 长按Home键

                if (SharjahSDK.getInstance().isDebug()) {
                    // Assist is only logged; no callback is made for it.
                    Log.e(TAG, "HomeReceiver" + "长按Home键");
                }
            }
            // Runs for every close-dialogs broadcast, including assist and unknown or missing
            // reasons.
            SharjahSDK.getInstance().setNeedBackGroundReturn(true);

        } else if (intent.getAction() == Intent.ACTION_SCREEN_ON) {
            if (SharjahSDK.getInstance().isDebug()) {
                // Screen-on is only logged and leaves the background flag untouched.
                Log.e(TAG, "HomeReceiver " + "ACTION_SCREEN_ON");
            }
        } else if (intent.getAction() == Intent.ACTION_SCREEN_OFF) {
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e(TAG, "HomeReceiver " + "ACTION_SCREEN_OFF");
            }
            // Screen-off sets the same flag as the close-dialogs path.
            SharjahSDK.getInstance().setNeedBackGroundReturn(true);
        } else if (intent.getAction() == Intent.ACTION_USER_PRESENT) {
            // 完成解锁
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e(TAG, "HomeReceiver " + "ACTION_USER_PRESENT");
            }
            // A completed unlock sets the flag as well.
            SharjahSDK.getInstance().setNeedBackGroundReturn(true);
        }
    }
}
