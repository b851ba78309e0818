/*
 * Callers use addAdTrackInfo for normal events and addAdTrackInfoForError for failures. The error
 * path first logs the attached error and then takes the normal path. Stamping the type, logging
 * and handing off all run under the instance lock.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.common.Const;

/**
 * Entry point of every tracking event (Const.TrackType): stamps the event type on the tracking
 * info and hands it to AdStatManager, which counts it into the stats batch.
 */
public class AdTrackManager {
    private static final String TAG = "Track";
    /**
     * volatile, so the double-checked creation in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile AdTrackManager sInstance;

    /**
     * One manager for the process; the context callers pass is not needed.
     */
    public static AdTrackManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdTrackManager.class) {
                if (sInstance == null) {
                    sInstance = new AdTrackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null tracking info (an event before the ad's show built one) is dropped. The same info
     * object may carry several events in a row, so the type is stamped right before counting.
     */
    public void addAdTrackInfo(int trackType, AdTrackInfo adTrackInfo) {
        if (adTrackInfo == null) {
            return;
        }
        // The lock is held from stamping to hand-off. If another thread stamped a different type
        // in between, the shared info would be counted under the wrong event.
        synchronized (this) {
            adTrackInfo.setTrackingType(trackType);
            // The message is passed as a lambda, so its text is built only when LogUtil evaluates
            // it.
            LogUtil.iP(adTrackInfo.getPlacementId(), TAG,
                    () -> Const.TrackType.getTrackTypeDesc(trackType) + " unit:" + adTrackInfo.getAdUnitId());
            AdStatManager.getInstance().addAdTrackingInfo(adTrackInfo);
        }
    }

    /**
     * For the failure events (3, 7, 103): the error set on the info is counted with the event.
     */
    public void addAdTrackInfoForError(int trackType, AdTrackInfo adTrackInfo) {
        if (adTrackInfo == null) {
            return;
        }
        // With no error attached, nothing is logged here, but the event is still counted below.
        if (adTrackInfo.getAdError() != null) {
            LogUtil.eP(adTrackInfo.getPlacementId(), TAG,
                    () -> Const.TrackType.getTrackTypeDesc(trackType) + " " + adTrackInfo.getAdError().printStackTrace());
        }
        addAdTrackInfo(trackType, adTrackInfo);
    }
}
