/*
 * Records every show as a timestamp in one LimitRecords store, twice: under the placement id and
 * under placementId|unitId. getPlacementImpressionInfo reloads the store and builds a
 * PlacementImpressionBean with hour and day counts for the placement. It adds one
 * AdSourceImpressionInfo per unit key found under the placement's prefix. The FromCache variant
 * skips the reload, and cleanUseLessData drops entries from before today.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;

import java.util.Calendar;

/**
 * Show counts of placements and their ad units in the current hour and day, for the caps
 * (capsByHour, capsByDay) checked before a load and before a show.
 */
public class AdLimitManager {
    private static volatile AdLimitManager sInstance;
    private final Context mContext;
    /**
     * Key: placement id for the placement's shows, placement id|unit id for a unit's shows.
     */
    private final LimitRecords mShows = new LimitRecords("PLACEMENT_IMPRESSION_KEY");

    private AdLimitManager(Context context) {
        // Only the application context is kept; a null context stays null and is passed to load
        // and save as it is.
        mContext = context != null ? context.getApplicationContext() : null;
        mShows.load(mContext);
    }

    /**
     * The first caller's context is used; contexts passed later are ignored.
     */
    public static AdLimitManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdLimitManager.class) {
                if (sInstance == null) {
                    sInstance = new AdLimitManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Counts one show of the placement and of the unit that served it.
     */
    public void saveForShow(int format, String placementId, String adUnitId) {
        long now = System.currentTimeMillis();
        mShows.load(mContext);
        // Both entries get the same timestamp, one counting toward the placement cap and one
        // toward the unit cap.
        mShows.add(placementId, now);
        mShows.add(LimitRecords.key(placementId, adUnitId), now);
        mShows.save(mContext);
    }

    /**
     * The stored counts (re-read, another process may have shown ads); null when the placement has
     * shown nothing today.
     */
    public PlacementImpressionBean getPlacementImpressionInfo(String placementId) {
        mShows.load(mContext);
        return getPlacementImpressionInfoFromCache(placementId);
    }

    /**
     * The counts as this process last read or wrote them.
     */
    public PlacementImpressionBean getPlacementImpressionInfoFromCache(String placementId) {
        // Null when the store has no entry under the placement id. A key that holds only older
        // entries still gives a bean, whose counts come from countInHour and countInDay.
        if (placementId == null || !mShows.has(placementId)) {
            return null;
        }
        long now = System.currentTimeMillis();
        PlacementImpressionBean bean = new PlacementImpressionBean();
        bean.placementId = placementId;
        bean.hourShowCount = mShows.countInHour(placementId, now);
        bean.dayShowCount = mShows.countInDay(placementId, now);
        for (String key : mShows.keys()) {
            // The trailing | keeps placement "12" from matching keys of placement "123". For
            // example, key "12|u7" gives adSourceId "u7", while the placement's own key "12" is
            // skipped.
            String prefix = placementId + "|";
            if (key.startsWith(prefix)) {
                PlacementImpressionBean.AdSourceImpressionInfo info = new PlacementImpressionBean.AdSourceImpressionInfo();
                info.adSourceId = key.substring(prefix.length());
                info.hourShowCount = mShows.countInHour(key, now);
                info.dayShowCount = mShows.countInDay(key, now);
                // The unit's most recent stored show time.
                info.showTime = mShows.last(key);
                bean.addAdSourceImpressInfo(info);
            }
        }
        return bean;
    }

    /**
     * Forgets the shows of earlier days.
     */
    public void cleanUseLessData() {
        mShows.load(mContext);
        // The cut-off is the start of the current day, so the hour and day counts can still be
        // computed while older shows are dropped.
        mShows.cleanBefore(LimitRecords.startOf(System.currentTimeMillis(), Calendar.DAY_OF_MONTH));
        mShows.save(mContext);
    }
}
