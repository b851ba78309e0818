/*
 * One shared instance that asks the upload service to send activity data of a given type, and
 * tells whether the app is in the background by inverting AppUtils' foreground check.
 */
package com.ralbetec.jalnoren.android.sharjah.manager;

import android.content.Context;

import com.ralbetec.android.util.AppUtils;
import com.ralbetec.jalnoren.android.sharjah.util.SessionIdGenerator;

/**
 * 后台上报的入口
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppRunningInBackground(Context context) {
        return !AppUtils.isAppOnForeground(context);
    }

    public void upload(int dataType) {
        SessionIdGenerator.getInstance().submit("upload_user_active_data", dataType);
    }
}
