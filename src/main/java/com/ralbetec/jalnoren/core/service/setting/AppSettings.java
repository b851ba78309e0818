/*
 * Read-only view of two mobile-data play flags. Each call asks SettingHelper.getDefault() again,
 * so a change made elsewhere shows on the next call.
 */
package com.ralbetec.jalnoren.core.service.setting;

import com.ralbetec.android.modulebase.library.helper.SettingHelper;

/**
 * The play settings of the older OTT play screen, read from the app's settings store
 * (SettingHelper).
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** Play on mobile data is allowed for the whole app. */
    public boolean isMobileDataPlayEnabled() {
        return SettingHelper.getDefault().isCan4GOnPlayWholeApp();
    }

    /** Play on mobile data was confirmed for this use. */
    public boolean isMobileDataPlayConfirmed() {
        // Reads a different stored flag from isMobileDataPlayEnabled, so either one can be true
        // alone.
        return SettingHelper.getDefault().isCan4GOnPlaySingle();
    }
}
