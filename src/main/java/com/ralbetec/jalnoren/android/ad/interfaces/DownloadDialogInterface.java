/*
 * Callback pair for a download confirmation dialog: onConfirm reports that downloading should
 * start, onCancel that it was declined.
 */
package com.ralbetec.jalnoren.android.ad.interfaces;

/**
 * 下载确认弹框的回调：确认开始下载或取消
 */
public interface DownloadDialogInterface {
    void onConfirm();

    void onCancel();
}
