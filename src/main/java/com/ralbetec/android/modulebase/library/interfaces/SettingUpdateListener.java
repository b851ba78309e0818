/*
 * A single callback that receives the stored settings version as an int.
 */
package com.ralbetec.android.modulebase.library.interfaces;

/**
 * Told the settings' stored version, so a caller can move older settings up (SettingHelper.setUpdateListener).
 */
public interface SettingUpdateListener {
    void onUpdate(int oldVersion);
}
