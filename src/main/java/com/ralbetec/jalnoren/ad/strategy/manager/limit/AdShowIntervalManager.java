/*
 * Keeps one timestamp per key in a LimitRecords store: the placement id for placement shows, and
 * LimitRecords.key(placementId, unitId) for unit shows. Each save removes the old entry first, so
 * only the latest time remains. The store is read once, on the first call with a non-null context;
 * after that, the times in memory are used. Checks compare the time since the last show with the
 * configured interval.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/**
 * Last show times of placements and of their ad units, for the minimum interval between two
 * shows (placement showIntervalLimitMs, unit showIntervalMs).
 */
public class AdShowIntervalManager {
    private static volatile AdShowIntervalManager sInstance;
    private final LimitRecords mShowTimes = new LimitRecords("SHOW_INTERVAL_KEY");
    /**
     * volatile, so other threads see that the store has already been read.
     */
    private volatile boolean mLoaded;

    /**
     * Unlike the other limit managers, this takes no context; each method passes one to
     * ensureLoaded.
     */
    public static AdShowIntervalManager getInstance() {
        if (sInstance == null) {
            synchronized (AdShowIntervalManager.class) {
                if (sInstance == null) {
                    sInstance = new AdShowIntervalManager();
                }
            }
        }
        return sInstance;
    }

    private void ensureLoaded(Context context) {
        // A null context skips the load and leaves mLoaded false, so a later call with a context
        // still loads the store.
        if (!mLoaded && context != null) {
            mShowTimes.load(context);
            mLoaded = true;
        }
    }

    public void savePlacementShowTime(Context context, String placementId) {
        ensureLoaded(context);
        // Removing first keeps a single timestamp per key, so last() returns this show.
        mShowTimes.remove(placementId);
        mShowTimes.add(placementId, System.currentTimeMillis());
        mShowTimes.save(context);
    }

    public void saveAdUnitIdShowTime(Context context, String placementId, String adUnitId) {
        ensureLoaded(context);
        String key = LimitRecords.key(placementId, adUnitId);
        mShowTimes.remove(key);
        mShowTimes.add(key, System.currentTimeMillis());
        mShowTimes.save(context);
    }

    /**
     * True while less than intervalMs has passed since the placement's last show; an interval of
     * zero or less never limits.
     */
    public boolean isPlacementInShowInterval(Context context, String placementId, long intervalMs) {
        return getRestShowInterval(context, placementId, intervalMs) > 0;
    }

    /**
     * Milliseconds until the placement may show again, 0 when it may show now.
     */
    public long getRestShowInterval(Context context, String placementId, long intervalMs) {
        ensureLoaded(context);
        long last = mShowTimes.last(placementId);
        // No recorded show (last 0 or less) or no interval means no wait.
        if (intervalMs <= 0 || last <= 0) {
            return 0;
        }
        // Example: with an interval of 30000 and a last show 12000 ms ago, rest is 18000. With a
        // last show 40000 ms ago, rest is -10000 and is clamped to 0.
        long rest = intervalMs - (System.currentTimeMillis() - last);
        return rest > 0 ? rest : 0;
    }

    public boolean isAdUnitInShowInterval(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        // The interval comes from the unit itself; a null unit or an interval of 0 or less never
        // limits.
        if (adUnit == null || adUnit.getShowIntervalMs() <= 0) {
            return false;
        }
        ensureLoaded(context);
        long last = mShowTimes.last(LimitRecords.key(placementId, adUnit.getUnitId()));
        // The comparison is strict, so at exactly showIntervalMs after the last show the unit may
        // show again.
        return last > 0 && System.currentTimeMillis() - last < adUnit.getShowIntervalMs();
    }
}
