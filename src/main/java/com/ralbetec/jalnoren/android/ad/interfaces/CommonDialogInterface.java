package com.ralbetec.jalnoren.android.ad.interfaces;

/**
 * 确认/取消弹框的回调
 */
public interface CommonDialogInterface {
    void onConfirm();

    void onCancel();
}
