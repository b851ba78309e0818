package dalrolia;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBrareRexInterruptInterface;

import app.log2.Logger;
import app.playback.settings.WatchTimeProvider;
import app.watch.WatchTimePolicy;

/**
 * Description: 观看时长控制
 */
public class WatchDalroLia extends WatchTimePolicy {
    private int addedWatchTime;

    public WatchDalroLia(IBrareRexInterruptInterface policyInterface) {
        super(policyInterface);
    }

    /**
     * The watched time and the limit are both read from WatchTimeProvider, and recordWatchTime
     * writes back to it.
     */
    @Override
    protected int getWatchedTime() {
        return WatchTimeProvider.getInstance().getCurrentWatchTime();
    }

    @Override
    protected int getMaxWatchTime() {
        return WatchTimeProvider.getInstance().getWatchTime();
    }

    /**
     * This policy never blocks playback up front.
     */
    @Override
    public boolean checkWatchAllowed() {
        return true;
    }

    /**
     * The watch time this page's policy has added to the record so far. The sleep popup's unlock
     * keeps the watch timer running when it is above 0.
     */
    public int getAddedWatchTime() {
        return addedWatchTime;
    }

    @Override
    protected void recordWatchTime(int second) {
        addedWatchTime += second - getWatchedTime();
        WatchTimeProvider.getInstance().updateCurrentWatchTime(second);
    }

    @Override
    public void onInterrupted() {
        // Both callbacks do nothing when the superclass holds no policy. Interruption sends code
        // 0, and resetWatch sends -1, the same code as BaseDalroLia.execute.
        if (null != policy) {
            Logger.logDebug("test", "watch interrupt: ");
            policy.policyInterrupt(0);
        }
    }

    @Override
    public void resetWatch() {
        if (null != policy) {
            Logger.logDebug("test", "watch canPlay: ");
            policy.policyInterrupt(-1);
        }
    }
}
