/*
 * Shows a non-cancelable confirm/cancel alert dialog, preferring the foreground activity as its
 * context. It can hide the virtual navigation keys while the dialog is shown. A weak reference to
 * the most recent dialog lets callers check whether it is showing or dismiss it, without keeping
 * it in memory.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;

import java.lang.ref.WeakReference;

/**
 * 弹框展示工具类
 *
 */
public class CommonDialogUtil {

    /**
     * Only the most recently shown dialog is tracked, and each showDialog call overwrites it.
     * Because the reference is weak, the dialog can be collected once nothing else holds it.
     */
    public static WeakReference<AlertDialog> alertDialogWeakReference;

    public static void cancelDialog() {
        if (alertDialogWeakReference != null && alertDialogWeakReference.get() != null && alertDialogWeakReference.get().isShowing()) {
            alertDialogWeakReference.get().dismiss();
        }
    }

    public static void showDialog(Context context, String content, final CommonDialogInterface commonDialogInterface, boolean isNeedhidevirtualkey) {
        try {
            // Uses the current activity when one is known, falling back to the context that was
            // passed in.
            Context contexts = UIUtil.getCurrentActivity() != null ? UIUtil.getCurrentActivity() : context;
            AlertDialog alertDialog = new AlertDialog.Builder(contexts, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
            alertDialog.setMessage(content);
            // The caller's handler runs before the dialog is dismissed, and a null interface just
            // closes the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (commonDialogInterface != null) {
                        commonDialogInterface.onConfirm();
                    }
                    dialog.dismiss();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (commonDialogInterface != null) {
                        commonDialogInterface.onCancel();
                    }
                    dialog.dismiss();
                }
            });
            // The back key and outside touches will not close it, so one of the two buttons must
            // be pressed.
            alertDialog.setCancelable(false);
            Window mWindow = null;
            if (isNeedhidevirtualkey) {
                // 显示前先设为不可获取焦点，显示并隐藏虚拟键后再恢复
                mWindow = alertDialog.getWindow();
                if (mWindow != null) {
                    // The flag must be set before show() and cleared only after the keys are
                    // hidden, which is why the window is kept in mWindow.
                    mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
            alertDialog.show();
            if (isNeedhidevirtualkey && mWindow != null) {
                VirtualKeyUtil.hideVirtualKeyWindow(mWindow);
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            // Recorded only after show() returns, so a dialog that failed to show is never
            // tracked.
            alertDialogWeakReference = new WeakReference<AlertDialog>(alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception while building or showing the dialog, the caller gets onConfirm, as
            // if the user had confirmed.
            if (commonDialogInterface != null) {
                commonDialogInterface.onConfirm();
            }
        }
    }

    public static boolean isShowing() {
        // False when no dialog has been shown, when the dialog has been collected, or when it is
        // no longer on screen.
        return alertDialogWeakReference != null && alertDialogWeakReference.get() != null && alertDialogWeakReference.get().isShowing();
    }
}
