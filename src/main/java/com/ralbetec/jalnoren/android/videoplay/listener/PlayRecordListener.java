/*
 * A PlayTask used only for its setPriority hook, whose value is added to WatchTimeProvider's
 * current watch time. The view passed in is not kept.
 */
package com.ralbetec.jalnoren.android.videoplay.listener;

import com.ralbetec.jalnoren.android.videoplay.mvp.VideoContract;

import app.playback.settings.WatchTimeProvider;
import video.player.PlayTask;

/**
 * Records the older play screen's play time into today's watch time, each time the play logic
 * stops with the time played since it started. It never interrupts play itself.
 */
public class PlayRecordListener implements PlayTask {

    public PlayRecordListener(VideoContract.VideoPlayView view) {
    }

    @Override
    public void setPriority(int playedTime) {
        // Read, add, then write back: 45 already watched plus 20 played stores 65. Each call adds,
        // so passing the same time twice counts it twice.
        WatchTimeProvider provider = WatchTimeProvider.getInstance();
        provider.updateCurrentWatchTime(provider.getCurrentWatchTime() + playedTime);
    }

    @Override
    public int getPriority() {
        // Constant answers of maximum int and finished, with nothing to execute or interrupt.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void execute() {
    }

    @Override
    public void interrupt() {
    }
}
