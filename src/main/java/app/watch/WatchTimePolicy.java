/*
 * A PlayTask that caps viewing time, leaving the stored watched time, the cap, and the reset,
 * allow and interrupt actions to subclasses. setPriority adds a paused session's play time to the
 * watched total, records it only within the cap, and updates the remaining time. getPriority
 * recomputes the remaining time, or returns Integer.MAX_VALUE when there is no policy or the cap
 * is zero. execute, isFinished and interrupt forward to resetWatch, checkWatchAllowed and
 * onInterrupted.
 */
package app.watch;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBasePolicyInterrupt;

import app.log2.Logger;
import video.player.PlayTask;

public abstract class WatchTimePolicy implements PlayTask {
    private int remainingTime = 30 * 60 * 1000;

    protected IBasePolicyInterrupt policy;

    protected abstract int getWatchedTime();

    protected abstract int getMaxWatchTime();

    protected abstract void onInterrupted();

    protected abstract void resetWatch();

    protected abstract void recordWatchTime(int onPause);

    protected abstract boolean checkWatchAllowed();

    public WatchTimePolicy(IBasePolicyInterrupt policy) {
        this.policy = policy;
    }

    @Override
    public void setPriority(int onPausePlayTime) {
        int allWatchTimeNow = getWatchedTime() + onPausePlayTime;
        Logger.logDebug("test", "player watch onPause = " + onPausePlayTime + "-" + allWatchTimeNow + "_" + getWatchedTime() + "_" + getMaxWatchTime());
        // With a cap of 1,800,000, watched time of 1,700,000 and a pause value of 200,000, the
        // total 1,900,000 is over the cap. Nothing is recorded, and the remaining time becomes
        // -100,000.
        if (allWatchTimeNow <= getMaxWatchTime()) {
            recordWatchTime(allWatchTimeNow);
        }
        remainingTime = getMaxWatchTime() - allWatchTimeNow;
    }

    @Override
    public int getPriority() {
        if (policy != null && getMaxWatchTime() != 0) {
            int allWatchTime = getWatchedTime();
            remainingTime = getMaxWatchTime() - allWatchTime;
            Logger.logDebug("test", "当前已观看时长:" + allWatchTime);
        } else {
            remainingTime = Integer.MAX_VALUE;
        }
        Logger.logDebug("test", "剩余观看时长 " + remainingTime);
        return remainingTime;
    }

    @Override
    public void execute() {
        resetWatch();
    }

    @Override
    public boolean isFinished() {
        return checkWatchAllowed();
    }

    @Override
    public void interrupt() {
        onInterrupted();
    }


}
