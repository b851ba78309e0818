/*
 * Shows a confirm/cancel dialog with the given message. It reuses a dialog the caller passes in,
 * or builds one with the light device-default theme. Each button press goes to the optional
 * callback, and then the dialog is dismissed.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;

/**
 * 确认/取消弹框：宿主给了弹框就用它，否则新建一个
 */
public class CommonDialogUtil {

    public static void showDialog(Context context, String content, AlertDialog alertDialog,
                                  final CommonDialogInterface commonDialogInterface, boolean isNeedHideVirtualKey) {
        // A dialog from the caller keeps its own theme and settings. Only its message and its two
        // buttons are overwritten here.
        AlertDialog dialog = alertDialog != null ? alertDialog
                : new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        dialog.setMessage(content);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The callback may be null. In that case either button only closes the dialog.
                if (commonDialogInterface != null) {
                    commonDialogInterface.onConfirm();
                }
                d.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (commonDialogInterface != null) {
                    commonDialogInterface.onCancel();
                }
                d.dismiss();
            }
        });
        dialog.show();
        // This runs after show(), so the window handed over belongs to the dialog already on
        // screen.
        if (isNeedHideVirtualKey) {
            VirtualKeyUtil.hideVirtualKeyWindow(dialog.getWindow());
        }
    }
}
