/*
 * Gives each session a random UUID string and starts UploadRecodeDataService with an action and a
 * data type, the path UploadManager.upload uses.
 */
package com.ralbetec.jalnoren.android.sharjah.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralbetec.jalnoren.android.sharjah.server.UploadRecodeDataService;
import com.ralbetec.jalnoren.core.util.AppContextUtils;

import java.util.UUID;

/**
 * 会话id，以及把上报请求交给UploadRecodeDataService
 */
public class SessionIdGenerator {
    private static final SessionIdGenerator INSTANCE = new SessionIdGenerator();

    public static SessionIdGenerator getInstance() {
        return INSTANCE;
    }

    public String generateSessionId() {
        // A random UUID of 36 characters with hyphens, so ids from separate starts collide only by
        // chance.
        return UUID.randomUUID().toString();
    }

    /**
     * 以action和dataType启动上报服务；API 26起以前台服务启动（服务在onCreate中startForeground）
     */
    public void submit(String action, int dataType) {
        Context context = AppContextUtils.getContext();
        Intent intent = new Intent(context, UploadRecodeDataService.class);
        intent.setAction(action);
        intent.putExtra("dataType", dataType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a service started this way has to call startForeground within a short
            // time, or the system stops it with an error.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
