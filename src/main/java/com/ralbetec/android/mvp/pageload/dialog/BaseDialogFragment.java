package com.ralbetec.android.mvp.pageload.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialogs that DialogFactory shows; their events go to the page's BaseDialogListener.
 */
public class BaseDialogFragment extends DialogFragment {

    /** Marks the page object that takes a dialog's events; kept across recreation by DialogFactory. */
    public interface BaseDialogListener {
    }
}
