/*
 * A Service whose onBind returns null, so clients can start it but cannot bind to it.
 */
package com.ralbetec.android.browser;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class BrowserActiveService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
