/*
 * Builds a parent-check dialog whose listener runs a given action only on success, then shows it
 * through the app's dialog window helper. Failure, show and cancel do nothing, so the caller's
 * popup stays up.
 */
package com.ralbetec.jalnoren.android.videoplay.panel;

import android.content.Context;

import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;

import app.load.LoadOptions;
import app.parentcheck.ParentCheckListener;
import playback.DialogWindowUtils;

/**
 * The parent check in front of the older play screen's lock popups: the unlock runs only when the
 * check is passed.
 */
final class ParentCheckedUnlock {

    private ParentCheckedUnlock() {
    }

    /**
     * The success callback is the only one that acts: onPassed never runs on failure or cancel.
     * The tag goes into the dialog's load options unchanged.
     */
    static void request(Context context, String tag, final Runnable onPassed) {
        ParentCheckDialog dialog = ParentCheckDialog.create(new LoadOptions(context)
                .setCallback(new ParentCheckListener() {
                    @Override
                    public void onSuccess() {
                        onPassed.run();
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void cancel(boolean byUser) {
                    }
                })
                .setShowLoading(true)
                .setCacheKey("输入答案，继续播放")
                .setMaxAge(2)
                .setTag(tag));
        DialogWindowUtils.showDialogSecurely(dialog);
    }
}
