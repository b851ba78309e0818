/*
 * Delivers the result of request 8470 to the main page straight away through a pending result.
 */
package com.jalnoren.bos;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;

/**
 * The opening video of the OTT pages. The main page (App.mainActivity) loads its albums when
 * request 8470 returns; this version has no opening video, so showVideo hands that result back at
 * once.
 */
public class VideoViewBo {

    public static final int REQUEST_VIDEO = 8470;

    public static void showVideo() {
        Activity activity = App.get().mainActivity;
        // With no main page there is nothing to notify.
        if (activity == null) {
            return;
        }
        try {
            // createPendingResult routes the send to the activity's onActivityResult with request
            // code 8470, and FLAG_ONE_SHOT allows only a single send.
            activity.createPendingResult(REQUEST_VIDEO, new Intent(),
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send();
        } catch (PendingIntent.CanceledException e) {
            LogUtil.e(e);
        }
    }
}
