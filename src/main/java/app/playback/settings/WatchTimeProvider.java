/*
 * A lazily created singleton that gets the interrupt-play timer service from the router and passes
 * watch-time reads and updates on to it. If the router returns no service, reads give 0 and
 * updates do nothing.
 */
package app.playback.settings;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IPlayInterruptActionForTimer;

import app.module.RouterHelper;

public class WatchTimeProvider {
    private IPlayInterruptActionForTimer provider;

    // 获取当前观看时长
    public int getCurrentWatchTime() {
        return provider != null ? provider.getCurrentWatchTime() : 0;
    }

    // 获取观看时长
    public int getWatchTime() {
        return provider != null ? provider.getWatchTime() : 0;
    }

    // 用time更新currentWatchTime
    public void updateCurrentWatchTime(int time) {
        if (provider != null) provider.updateCurrentWatchTime(time);
    }


    /**
     * The router lookup runs once, when the holder class is first loaded by getInstance, and its
     * result, null included, is kept for the life of the process.
     */
    private WatchTimeProvider() {
        provider = (IPlayInterruptActionForTimer)
                RouterHelper.getInstance()
                        .buildPostcard("/policy/interruptplay/provider")
                        .navigation();
    }

    /**
     * 单例
     */
    private static final class InstanceHolder {
        public static WatchTimeProvider instance = new WatchTimeProvider();
    }

    public static WatchTimeProvider getInstance() {
        return InstanceHolder.instance;
    }
}
