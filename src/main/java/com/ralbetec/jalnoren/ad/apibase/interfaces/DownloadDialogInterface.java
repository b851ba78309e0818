/*
 * DownloadUtil calls these on the caller's listener, and also passes its own implementation to an
 * IConfirming.
 */
package com.ralbetec.jalnoren.ad.apibase.interfaces;

/**
 * The course of the confirmation before a download: shown, then confirmed or cancelled.
 */
public interface DownloadDialogInterface {
    void onShow();

    void onConfirm();

    void onCancel();
}
