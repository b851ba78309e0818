/*
 * Four callbacks, all required, so an implementer must write each one even if it is empty.
 */
package com.ralbetec.jalnoren.core.service.widget.dialog;

/**
 * What an {@link ActionDialog} tells its screen.
 */
public interface ActionDialogListener {

    /** The confirm button was pressed. */
    void onConfirm();

    /** The cancel button was pressed, or the dialog was cancelled with back. */
    void onCancel();

    void onShow();

    /**
     * Fires however the dialog closes.
     */
    void onDismiss();
}
