/*
 * ARouter provider of counters and switches: int values for the limit and the watched time, with a
 * setter for the watched time. The night and day windows come as string sleep and rise times, each
 * with a boolean single-unlock flag and its setter, plus one boolean query for reduced sleep time.
 */
package com.ralbetec.android.business1.playmodepolicy.interfaces;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The parental time limits the player checks: the daily watch time and what is watched so far, and the night and
 * day sleep windows with their single-use unlocks.
 * Reached through ARouter at /policy/interruptplay/provider.
 */
public interface IPlayInterruptActionForTimer extends IProvider {

    int getWatchTime();

    int getCurrentWatchTime();

    void updateCurrentWatchTime(int currentWatchTime);

    boolean isCanSleepNight();

    String getSleepNightSleepTime();

    String getSleepNightRiseTime();

    boolean isCanSleepNightOnSingleUnLock();

    void setCanSleepNightOnSingleUnLock(boolean canSleepNight);

    boolean isCanSleepDay();

    String getSleepDaySleepTime();

    String getSleepDayRiseTime();

    boolean isCanSleepDayOnSingleUnLock();

    void setCanSleepDayOnSingleUnLock(boolean canSleepDay);

    boolean openReducedSleepTime();
}
