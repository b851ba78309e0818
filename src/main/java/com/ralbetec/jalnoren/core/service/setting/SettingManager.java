/*
 * Wraps one SettingHelper in a shared instance. Every getter and setter goes through settings(),
 * which opens the store on first use, so the members work even if load() was never called. Writes
 * go straight to the store; this class holds nothing back.
 */
package com.ralbetec.jalnoren.core.service.setting;

import com.ralbetec.android.modulebase.library.helper.SettingHelper;

/**
 * The settings the older play screen reads and writes, kept in the app's settings store
 * (SettingHelper): eye-protection filter, play cache, play on mobile data (always, or once),
 * the daily watch time and its date, and a skipped rest time.
 */
public class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();

    /**
     * Null until load() or the first settings() call, then reused by every member.
     */
    private SettingHelper settings;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    /** Opens the settings store; call before the other members. */
    public void load() {
        // Calling load again replaces the cached helper with whatever getDefault() returns now.
        settings = SettingHelper.getDefault();
    }

    private SettingHelper settings() {
        // Lazy open: the first member called before load() triggers it here.
        if (settings == null) {
            load();
        }
        return settings;
    }

    public boolean isBlueFilterOn() {
        return settings().isBlueFilter();
    }

    public boolean isCacheEnabled() {
        return settings().isCanCache();
    }

    /** Caching while playing, which also needs room on the storage card. */
    public boolean isPlayCacheEnabled() {
        // Reads a different stored flag from isCacheEnabled, so the two can disagree.
        return settings().isCanCacheOnSDAvailSize();
    }

    public boolean isMobileNetPlayAllowed() {
        return settings().isCan4GOnPlayWholeApp();
    }

    public boolean isMobileNetPlayAllowedOnce() {
        // The single-use flag, kept apart from the app-wide one; setMobileNetPlayAllowedOnce
        // writes this same flag.
        return settings().isCan4GOnPlaySingle();
    }

    public void setMobileNetPlayAllowedOnce(boolean allowed) {
        settings().setCan4GOnPlaySingle(allowed);
    }

    /** Today's watch time so far. */
    public void setTodayWatchTime(int time) {
        settings().setWatchTimer(time);
    }

    /** The date the daily watch time ran out and play was locked. */
    public void setWatchDate(String date) {
        settings().setLockDateOnWatchTime(date);
    }

    /** The daily watch time limit; 0 means none. */
    public void setWatchTimeLimit(int time) {
        settings().setWatchTime(time);
    }

    /** The rest time was skipped (unlocked) for this use. */
    public void setRestSkipped(boolean skipped) {
        settings().setCanSleepOnSingleUnLock(skipped);
    }
}
