/*
 * Both dialogs call onClickOk on OK; onClickCancel comes only from the permission-only dialog.
 */
package com.ralbetec.android.privacy.library.interfaces;

/**
 * The user's choices in the permission dialog.
 */
public interface IChannelPermissionClickListener {
    void onClickOk();

    void onClickCancel();
}
