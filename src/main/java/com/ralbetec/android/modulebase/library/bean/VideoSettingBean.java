/*
 * A serializable holder for the first version's settings, which VideoSettingHelper reads back from
 * stored JSON. Each field has a plain getter and setter that store the value with no checks.
 * Fields that the stored JSON lacks keep their Java defaults: false for the flags, 0 for the ints
 * and null for the strings. A caller reading old data must therefore treat each of those defaults
 * as a possible "not saved" value, not only as a real setting.
 */
package com.ralbetec.android.modulebase.library.bean;

import java.io.Serializable;

/**
 * The settings as the first version of the app kept them in one object; SettingHelper.updateToVersion1 copies them over.
 */
public class VideoSettingBean implements Serializable {
    /**
     * All the boolean flags default to false, so a flag absent from old data reads as off.
     */
    private boolean canCache;
    private boolean canCacheForSDAvailSize;
    private boolean canSleepOnSingleUnLock;
    private boolean canSleepNight;
    /**
     * The sleep and rise times are kept as strings in whatever form they were saved. Nothing here
     * parses them, so a caller must handle null or text it can't read.
     */
    private String sleepNightSleepTime;
    private String sleepNightRiseTime;
    private boolean canSleepDay;
    private String sleepDaySleepTime;
    private String sleepDayRiseTime;
    /**
     * watchTime and watchTimer are two separate ints; neither is derived from the other here, and
     * either may be 0 when old data lacks it.
     */
    private int watchTime;
    private int watchTimer;
    /**
     * The three can4G flags are independent: setting can4G changes neither can4GForPlay nor
     * can4GForDownload.
     */
    private boolean can4G;
    private boolean can4GForPlay;
    private boolean can4GForDownload;
    private boolean canSDFirst;
    /**
     * One more independent flag, false when absent from the stored JSON.
     */
    private boolean pushOrienteering;

    public boolean isCanCache() {
        return canCache;
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public boolean isCanCacheForSDAvailSize() {
        return canCacheForSDAvailSize;
    }

    public void setCanCacheForSDAvailSize(boolean canCacheForSDAvailSize) {
        this.canCacheForSDAvailSize = canCacheForSDAvailSize;
    }

    public boolean isCanSleepOnSingleUnLock() {
        return canSleepOnSingleUnLock;
    }

    public void setCanSleepOnSingleUnLock(boolean canSleepOnSingleUnLock) {
        this.canSleepOnSingleUnLock = canSleepOnSingleUnLock;
    }

    public boolean isCanSleepNight() {
        return canSleepNight;
    }

    public void setCanSleepNight(boolean canSleepNight) {
        this.canSleepNight = canSleepNight;
    }

    public String getSleepNightSleepTime() {
        return sleepNightSleepTime;
    }

    public void setSleepNightSleepTime(String sleepNightSleepTime) {
        this.sleepNightSleepTime = sleepNightSleepTime;
    }

    public String getSleepNightRiseTime() {
        return sleepNightRiseTime;
    }

    public void setSleepNightRiseTime(String sleepNightRiseTime) {
        this.sleepNightRiseTime = sleepNightRiseTime;
    }

    public boolean isCanSleepDay() {
        return canSleepDay;
    }

    public void setCanSleepDay(boolean canSleepDay) {
        this.canSleepDay = canSleepDay;
    }

    public String getSleepDaySleepTime() {
        return sleepDaySleepTime;
    }

    public void setSleepDaySleepTime(String sleepDaySleepTime) {
        this.sleepDaySleepTime = sleepDaySleepTime;
    }

    public String getSleepDayRiseTime() {
        return sleepDayRiseTime;
    }

    public void setSleepDayRiseTime(String sleepDayRiseTime) {
        this.sleepDayRiseTime = sleepDayRiseTime;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public int getWatchTimer() {
        return watchTimer;
    }

    public void setWatchTimer(int watchTimer) {
        this.watchTimer = watchTimer;
    }

    public boolean isCan4G() {
        return can4G;
    }

    public void setCan4G(boolean can4G) {
        this.can4G = can4G;
    }

    public boolean isCan4GForPlay() {
        return can4GForPlay;
    }

    public void setCan4GForPlay(boolean can4GForPlay) {
        this.can4GForPlay = can4GForPlay;
    }

    public boolean isCan4GForDownload() {
        return can4GForDownload;
    }

    public void setCan4GForDownload(boolean can4GForDownload) {
        this.can4GForDownload = can4GForDownload;
    }

    public boolean isCanSDFirst() {
        return canSDFirst;
    }

    public void setCanSDFirst(boolean canSDFirst) {
        this.canSDFirst = canSDFirst;
    }

    public boolean isPushOrienteering() {
        return pushOrienteering;
    }

    public void setPushOrienteering(boolean pushOrienteering) {
        this.pushOrienteering = pushOrienteering;
    }

}
