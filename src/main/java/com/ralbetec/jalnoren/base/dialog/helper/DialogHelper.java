/*
 * One shared instance looks up the fragment under a tag. If it is a dialog fragment whose dialog
 * is showing, it hooks the dismiss; otherwise the callback runs right away on the caller's thread.
 */
package com.ralbetec.jalnoren.base.dialog.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Waits on a page's dialog by its tag: the page's fragment manager holds its dialogs under their
 * tags. The callback hears when the dialog showing under the tag is dismissed, or at once when
 * none is showing.
 */
public final class DialogHelper {

    public interface DialogCallback {
        void onDismiss();
    }

    private static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void showDialog(Context context, FragmentManager fragmentManager, String tag, final DialogCallback callback) {
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // All three checks are needed: a fragment of another kind, one with no dialog yet, or one
        // whose dialog is hidden all count as none showing.
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing()) {
            ((DialogFragment) fragment).getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((DialogFragment) fragment).onDismiss(dialog);
                    callback.onDismiss();
                }
            });
            return;
        }
        callback.onDismiss();
    }
}
