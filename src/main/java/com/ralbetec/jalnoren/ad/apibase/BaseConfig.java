/*
 * Registers and unregisters the receivers through ReceiverManager's shared instance, always with
 * the application context, so init and destroy act on the same context whatever the caller passes.
 * init belongs before any download starts.
 */
package com.ralbetec.jalnoren.ad.apibase;

import android.content.Context;

import com.ralbetec.jalnoren.ad.apibase.receiver.ReceiverManager;

/**
 * Sets up what the API-based networks share: the receivers that follow their APK downloads and
 * installs.
 */
public final class BaseConfig {

    private BaseConfig() {
    }

    public static void init(Context context) {
        ReceiverManager.getDefault().registerReceiver(context.getApplicationContext());
    }

    public static void destroy(Context context) {
        ReceiverManager.getDefault().unregisterReceiver(context.getApplicationContext());
    }
}
