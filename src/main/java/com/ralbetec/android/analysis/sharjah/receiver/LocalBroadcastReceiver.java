/*
 * Listens for in-app broadcasts. When the cookie-changed action arrives, it asks the analytics
 * logic to upload the stored records, so that later records go out under the new identity.
 */
package com.ralbetec.android.analysis.sharjah.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;

import app.log2.Logger;

/**
 * 应用内广播：cookie（账号）变化后上报库中数据，使之后的数据带新的身份上报
 */
public class LocalBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches nothing below and is only logged.
        String action = intent == null ? null : intent.getAction();
        Logger.logTrace("bb_sharjah", "本地广播:" + action);
        if ("com.android.cookie.changed".equals(action)) {
            BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().uploadRecodeInfo();
        }
    }
}
