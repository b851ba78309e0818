/*
 * Fired right after the add transaction is committed, before the dialog's view exists.
 */
package com.ralbetec.android.privacy.library.interfaces;

/**
 * Told when a dialog is shown; type 0 privacy, 1 permission, 2 both.
 */
public interface IViewShowCallback {
    void onViewShow(int type);
}
