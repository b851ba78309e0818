package com.ralbetec.jalnoren.core.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the dialogs a DialogManager shows; their events go to the page's DialogCallback.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Marks the page object that takes a dialog's events; kept across recreation by DialogManager. */
    public interface DialogCallback {
    }
}
