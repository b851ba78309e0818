/*
 * Called from initView before the dialog binds its OK and cancel listeners, so click handlers set
 * here on those buttons are replaced.
 */
package com.ralbetec.android.privacy.library.interfaces;

import android.view.View;

/**
 * Lets the host style a dialog's view once it is created; type 0 privacy, 1 permission, 2 both.
 */
public interface IViewCreatedCallback {
    void onViewCreated(View view, int type);
}
