/*
 * Logs every local broadcast in debug mode, and calls SharjahSDK.requestBuilder(null) when the
 * cookie-changed action arrives.
 */
package com.ralbetec.jalnoren.android.sharjah.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;

/**
 *@desc 本地广播接收器
 */

@SuppressLint("MissingPermission")
public class LocalBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "sharjah";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (SharjahSDK.getInstance().isDebug()) {
            Log.e(TAG, "本地广播:" + action);
        }
        // Only this exact action string triggers work; any other action is just logged.
        if(action.equals("com.ralbetec.android.cookie.changed")){
            SharjahSDK.getInstance().requestBuilder(null);
        }
    }
}
