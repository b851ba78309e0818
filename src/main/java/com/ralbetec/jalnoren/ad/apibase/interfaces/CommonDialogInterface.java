/*
 * The two outcomes of a yes/no dialog, as DownloadUtil passes one to CommonDialogUtil.showDialog.
 */
package com.ralbetec.jalnoren.ad.apibase.interfaces;

public interface CommonDialogInterface {
    void onConfirm();

    void onCancel();
}
