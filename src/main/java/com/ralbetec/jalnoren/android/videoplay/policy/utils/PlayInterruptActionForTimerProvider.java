/*
 * Exposes the stored watch-time and day/night sleep settings to the play-mode policy module
 * through ARouter, reading and writing them via SettingHelper.getDefault(). init must run first:
 * every method except openReducedSleepTime goes through settingHelper, which stays null until init
 * assigns it.
 */
package com.ralbetec.jalnoren.android.videoplay.policy.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.business1.playmodepolicy.interfaces.IPlayInterruptActionForTimer;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;

@Route(path = "/policy/interruptplay/provider")
public class PlayInterruptActionForTimerProvider implements IPlayInterruptActionForTimer {
    private SettingHelper settingHelper;

    @Override
    public int getCurrentWatchTime() {
        // Reads the watch timer that updateCurrentWatchTime writes, a different setting from the
        // one getWatchTime returns.
        return settingHelper.getWatchTimer();
    }

    @Override
    public String getSleepDayRiseTime() {
        // Rise and sleep times come back as the strings SettingHelper stores; nothing is parsed
        // here.
        return settingHelper.getSleepDayRiseTime();
    }

    @Override
    public String getSleepDaySleepTime() {
        return settingHelper.getSleepDaySleepTime();
    }

    @Override
    public String getSleepNightRiseTime() {
        return settingHelper.getSleepNightRiseTime();
    }

    @Override
    public String getSleepNightSleepTime() {
        return settingHelper.getSleepNightSleepTime();
    }

    @Override
    public int getWatchTime() {
        return settingHelper.getWatchTime();
    }

    @Override
    public void init(Context context) {
        settingHelper = SettingHelper.getDefault();
    }

    @Override
    public boolean isCanSleepDay() {
        return settingHelper.isCanSleepDay();
    }

    @Override
    public boolean isCanSleepDayOnSingleUnLock() {
        return settingHelper.isCanSleepOnSingleUnLock();
    }

    @Override
    public boolean isCanSleepNight() {
        return settingHelper.isCanSleepNight();
    }

    @Override
    public boolean isCanSleepNightOnSingleUnLock() {
        return settingHelper.isCanSleepOnSingleUnLock();
    }

    @Override
    public boolean openReducedSleepTime() {
        // Not a SettingHelper value: it reads the developer extra switch named res_time, so it
        // also works before init.
        return BBDeveloper.getInstance().isExtraSwitchOpened("res_time");
    }

    @Override
    public void setCanSleepDayOnSingleUnLock(boolean canSleepDay) {
        settingHelper.setCanSleepOnSingleUnLock(canSleepDay);
    }

    @Override
    public void setCanSleepNightOnSingleUnLock(boolean canSleepNight) {
        settingHelper.setCanSleepOnSingleUnLock(canSleepNight);
    }

    @Override
    public void updateCurrentWatchTime(int currentWatchTime) {
        settingHelper.setWatchTimer(currentWatchTime);
    }
}
