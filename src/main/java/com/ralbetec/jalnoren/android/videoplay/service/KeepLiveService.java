/*
 * A service that does no work of its own; being started is its whole purpose.
 */
package com.ralbetec.jalnoren.android.videoplay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started while the older play screen is in the background with its big-screen popup playing, so
 * the process keeps running; stopped when it comes back.
 */
public class KeepLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started and stopped.
        return null;
    }
}
