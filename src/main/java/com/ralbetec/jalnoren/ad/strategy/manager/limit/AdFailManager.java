/*
 * Keeps three LimitRecords stores of failure timestamps. Placement request failures are keyed by
 * placement id; unit request and unit show failures are keyed by LimitRecords.key(placementId,
 * adUnitId). Every write reloads its store, changes it and saves it. The getters reload before
 * counting, while the FromCache variant counts what is already in memory. Counts come from
 * countInHour, and cleanUseLessData prunes entries from earlier hours.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.FailBean;

import java.util.Calendar;

/**
 * Failed requests of placements and ad units, and failed shows of units, in the current hour:
 * after requestFailureLimitHour / showFailureLimitHour failures the placement or unit is not
 * requested again until the hour ends or a success resets the count.
 */
public class AdFailManager {
    private static volatile AdFailManager sInstance;
    private final Context mContext;
    private final LimitRecords mPlacementRequestFails = new LimitRecords("PLACEMENT_REQUEST_FAIL_KEY");
    private final LimitRecords mSourceRequestFails = new LimitRecords("SOURCE_REQUEST_FAIL_KEY");
    private final LimitRecords mSourceShowFails = new LimitRecords("SOURCE_SHOW_FAIL_KEY");

    private AdFailManager(Context context) {
        // Only the application context is kept, so the singleton holds no Activity. A null context
        // stays null and is passed to load and save as it is.
        mContext = context != null ? context.getApplicationContext() : null;
        mPlacementRequestFails.load(mContext);
        mSourceRequestFails.load(mContext);
        mSourceShowFails.load(mContext);
    }

    /**
     * The first caller's context is used; contexts passed later are ignored.
     */
    public static AdFailManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdFailManager.class) {
                if (sInstance == null) {
                    sInstance = new AdFailManager(context);
                }
            }
        }
        return sInstance;
    }

    public void saveForPlacementRequestFail(int format, String placementId) {
        record(mPlacementRequestFails, placementId);
    }

    /**
     * A success removes every failure stored for the placement, so the count starts again from
     * zero.
     */
    public void resetPlacementRequestFail(String placementId) {
        reset(mPlacementRequestFails, placementId);
    }

    /**
     * Keyed by placement and unit together, so the same unit id under two placements is counted
     * separately.
     */
    public void saveForAdSourceRequestFail(int format, String placementId, String adUnitId) {
        record(mSourceRequestFails, LimitRecords.key(placementId, adUnitId));
    }

    public void resetSourceRequestFail(String placementId, String adUnitId) {
        reset(mSourceRequestFails, LimitRecords.key(placementId, adUnitId));
    }

    public void saveForSourceShowFail(int format, String placementId, String adUnitId) {
        record(mSourceShowFails, LimitRecords.key(placementId, adUnitId));
    }

    public void resetSourceShowFail(String placementId, String adUnitId) {
        reset(mSourceShowFails, LimitRecords.key(placementId, adUnitId));
    }

    /**
     * The placement's failed requests this hour, as stored (re-read first).
     */
    public FailBean getFailBeanWithPlacementId(String placementId) {
        // Only the placement store is reloaded before counting.
        mPlacementRequestFails.load(mContext);
        return getFailBeanWithPlacementIdFromCache(placementId);
    }

    public FailBean getFailBeanWithPlacementIdFromCache(String placementId) {
        FailBean bean = new FailBean();
        bean.placementId = placementId;
        bean.hourPlacementRequestCount = mPlacementRequestFails.countInHour(placementId, System.currentTimeMillis());
        return bean;
    }

    /**
     * The unit's failed requests and failed shows this hour, as stored.
     */
    public FailBean getFailBeanWithPlacementIdAndAdSourceId(String placementId, String adUnitId) {
        mSourceRequestFails.load(mContext);
        mSourceShowFails.load(mContext);
        long now = System.currentTimeMillis();
        String key = LimitRecords.key(placementId, adUnitId);
        // Starts from the placement count in memory, which is not reloaded here, then adds the
        // unit's request and show counts under its key.
        FailBean bean = getFailBeanWithPlacementIdFromCache(placementId);
        bean.adSourceId = adUnitId;
        bean.hourSourceRequestCount = mSourceRequestFails.countInHour(key, now);
        bean.hourSourceShowCount = mSourceShowFails.countInHour(key, now);
        return bean;
    }

    /**
     * Forgets the failures of earlier hours.
     */
    public void cleanUseLessData() {
        // The cut-off is LimitRecords.startOf the hour of now, for example 11:00 when called at
        // 11:10. Entries before it are dropped from all three stores.
        long start = LimitRecords.startOf(System.currentTimeMillis(), Calendar.HOUR_OF_DAY);
        for (LimitRecords records : new LimitRecords[]{mPlacementRequestFails, mSourceRequestFails, mSourceShowFails}) {
            records.load(mContext);
            records.cleanBefore(start);
            records.save(mContext);
        }
    }

    /**
     * Reload, add, save: the new timestamp is written on top of whatever load just read.
     */
    private void record(LimitRecords records, String key) {
        records.load(mContext);
        records.add(key, System.currentTimeMillis());
        records.save(mContext);
    }

    private void reset(LimitRecords records, String key) {
        records.load(mContext);
        // Saves only when something was removed, so resetting an unknown key writes nothing.
        if (records.has(key)) {
            records.remove(key);
            records.save(mContext);
        }
    }
}
