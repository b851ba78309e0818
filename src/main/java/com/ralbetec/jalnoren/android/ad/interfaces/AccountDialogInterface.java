package com.ralbetec.jalnoren.android.ad.interfaces;

/**
 * Adds a dismiss callback to the common dialog callbacks.
 */
public interface AccountDialogInterface extends CommonDialogInterface {
    void onDismiss();
}
