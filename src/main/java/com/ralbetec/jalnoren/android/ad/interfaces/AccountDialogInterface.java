/*
 * Dialog callback contract that adds a dismissal notification to CommonDialogInterface.
 */
package com.ralbetec.jalnoren.android.ad.interfaces;

import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;

public interface AccountDialogInterface extends CommonDialogInterface {
    void onDismiss();
}
