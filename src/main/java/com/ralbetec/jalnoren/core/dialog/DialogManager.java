/*
 * Carries one flag across page recreation. DialogController.saveState writes whether a callback
 * was set, and the constructor reads that flag back from the saved state. attach then makes the
 * recreated page the callback if the flag was true and the page implements DialogCallback. Only
 * the flag is saved, never the callback object, so the page itself must be passed to attach after
 * construction.
 */
package com.ralbetec.jalnoren.core.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Keeps who takes the events of a page's dialogs (shown in its fragment manager) across recreation.
 */
public class DialogManager {

    private static final String KEY_HAS_CALLBACK = "DialogManager.hasCallback";

    public final DialogController dialogController = new DialogController();
    private final boolean hadCallback;

    public DialogManager(FragmentManager fragmentManager, Bundle savedInstanceState) {
        // A fresh start (null state) and a missing key both read as false.
        this.hadCallback = savedInstanceState != null && savedInstanceState.getBoolean(KEY_HAS_CALLBACK, false);
    }

    /** After recreation, makes the page the callback again when it was one before. */
    public void attach(Object page) {
        if (hadCallback && page instanceof BaseDialogFragment.DialogCallback) {
            dialogController.setCallback((BaseDialogFragment.DialogCallback) page);
        }
    }

    public static class DialogController {
        private BaseDialogFragment.DialogCallback callback;

        public void setCallback(BaseDialogFragment.DialogCallback callback) {
            this.callback = callback;
        }

        public BaseDialogFragment.DialogCallback getCallback() {
            return callback;
        }

        public void saveState(Bundle outState) {
            if (outState != null) {
                outState.putBoolean(KEY_HAS_CALLBACK, callback != null);
            }
        }
    }
}
