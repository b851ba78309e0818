/*
 * Database row of six flags, one per tip sound, saved through DBSupport. A new bean has every flag
 * false, meaning no sound has played yet. A caller sets a flag once its sound has played and then
 * saves the row.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import com.ralbetec.android.db.crud.DBSupport;

/**
 * 提示音表：记录每种“一次性”提示音是否已经播放过；一行数据，保存在数据库中
 */
public class BelviLioBean extends DBSupport {

    /**
     * Each flag has its own getter and setter, and no other code here changes it.
     */
    private boolean playedSplash;
    private boolean playedNoNet;
    private boolean playedError;
    private boolean playedSleepNight;
    private boolean playedSleepDay;
    private boolean playedWatchTime;

    /**
     * For the database, which builds beans before filling their columns.
     */
    public BelviLioBean() {
    }

    /**
     * The arguments are positional booleans in field order: splash, no net, error, night sleep,
     * day sleep, watch time. For example, (true, false, false, false, false, false) marks only the
     * splash sound as played.
     */
    public BelviLioBean(boolean playedSplash, boolean playedNoNet, boolean playedError,
                        boolean playedSleepNight, boolean playedSleepDay, boolean playedWatchTime) {
        this.playedSplash = playedSplash;
        this.playedNoNet = playedNoNet;
        this.playedError = playedError;
        this.playedSleepNight = playedSleepNight;
        this.playedSleepDay = playedSleepDay;
        this.playedWatchTime = playedWatchTime;
    }

    public boolean isPlayedSplash() {
        return playedSplash;
    }

    public void setPlayedSplash(boolean playedSplash) {
        this.playedSplash = playedSplash;
    }

    public boolean isPlayedNoNet() {
        return playedNoNet;
    }

    public void setPlayedNoNet(boolean playedNoNet) {
        this.playedNoNet = playedNoNet;
    }

    public boolean isPlayedError() {
        return playedError;
    }

    public void setPlayedError(boolean playedError) {
        this.playedError = playedError;
    }

    public boolean isPlayedSleepNight() {
        return playedSleepNight;
    }

    public void setPlayedSleepNight(boolean playedSleepNight) {
        this.playedSleepNight = playedSleepNight;
    }

    public boolean isPlayedSleepDay() {
        return playedSleepDay;
    }

    public void setPlayedSleepDay(boolean playedSleepDay) {
        this.playedSleepDay = playedSleepDay;
    }

    public boolean isPlayedWatchTime() {
        return playedWatchTime;
    }

    public void setPlayedWatchTime(boolean playedWatchTime) {
        this.playedWatchTime = playedWatchTime;
    }
}
