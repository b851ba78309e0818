/*
 * Callback that ResidueMemoryUtils holds for the low-storage screen, giving its key handling and
 * its Back behavior.
 */
package com.ralbetec.android.util;

import android.view.KeyEvent;
import android.view.View;

/**
 * What the low-storage screen does with keys.
 */
public interface IResidueMemoryAction {

    boolean onKey(View view, int keyCode, KeyEvent event);

    /** True when Back on that screen exits the app. */
    boolean canClickBackToExit();
}
