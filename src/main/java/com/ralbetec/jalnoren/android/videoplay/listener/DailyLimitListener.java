/*
 * Acts as a PlayTask whose priority is the remaining daily watch time, read fresh from
 * WatchTimeProvider on every call. An interrupt from the play logic reaches the view through
 * PlayCheckInterrupt as type 0. The task never finishes and has nothing to execute, so it only
 * reports the remainder and passes on interrupts.
 */
package com.ralbetec.jalnoren.android.videoplay.listener;

import com.ralbetec.jalnoren.android.videoplay.mvp.VideoContract;

import app.playback.settings.WatchTimeProvider;
import video.player.PlayTask;

/**
 * The daily watch-time limit of the older play screen: the play logic counts down what is left of
 * today's limit and then has the screen run its watch-time check (0). PlayRecordListener adds the
 * time played.
 */
public class DailyLimitListener implements PlayTask {

    private final PlayCheckInterrupt interrupt;

    public DailyLimitListener(VideoContract.VideoPlayView view) {
        interrupt = new PlayCheckInterrupt(view);
    }

    /** Whether today's watch time has used up a set limit. */
    public static boolean isLimitReached() {
        WatchTimeProvider provider = WatchTimeProvider.getInstance();
        // A limit of 0 never counts as reached: limit 60 with 60 watched gives true, while limit 0
        // gives false.
        return provider.getWatchTime() > 0 && provider.getCurrentWatchTime() >= provider.getWatchTime();
    }

    @Override
    public int getPriority() {
        WatchTimeProvider provider = WatchTimeProvider.getInstance();
        // With a limit of 0 the maximum int is returned. Otherwise it returns the remainder: limit
        // 60 with 45 watched gives 15, and with 70 watched it gives -10.
        if (provider.getWatchTime() == 0) {
            return Integer.MAX_VALUE;
        }
        return provider.getWatchTime() - provider.getCurrentWatchTime();
    }

    @Override
    public void setPriority(int elapsedTime) {
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void execute() {
    }

    @Override
    public void interrupt() {
        interrupt.policyInterrupt(0);
    }
}
