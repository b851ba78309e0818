/*
 * None of the three methods takes arguments or returns a value, so an outcome carries no data.
 */
package com.ralbetec.jalnoren.android.main.privacealert;

/**
 * 隐私弹框的确认、取消与关闭回调
 */
public interface PrivaceAlertCallback {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
