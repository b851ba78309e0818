/*
 * Creates one AdTrackInfo per unit request and changes that same object in place as the load flow
 * moves on. initTrackingInfo or getTrackingInfoBeforeEnterWaterfallList builds it; the fill
 * methods then add unit data at the cap check, request start, fill, failure and show; the click
 * method sets the unit id. Every method does nothing when the info is null. Placement id and
 * format always go through setPlacementDataWithAdPlacement. The load flag holds whatever the last
 * outcome method wrote.
 */
package com.ralbetec.jalnoren.ad.strategy.util;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

/**
 * Builds and fills the tracking info (AdTrackInfo) that follows one ad through load, show and
 * click, and that the stats count.
 */
public class TrackingInfoUtil {

    /**
     * A tracking info for one ad unit request of a load flow; provider type and unit may be null
     * for events of the whole placement.
     */
    public static AdTrackInfo initTrackingInfo(String requestId, String placementId, AdPlacement adPlacement,
                                               AdProviderType adProviderType, String adUnitString, int level,
                                               boolean isRefresh, int hybridType, AdPlacement.AdUnit adUnit) {
        AdTrackInfo info = new AdTrackInfo();
        info.setRequestId(requestId);
        info.setPlacementId(placementId);
        // The placement id is set just before this, so this call only fills the format unless the
        // given placementId was null.
        setPlacementDataWithAdPlacement(info, adPlacement);
        // A null provider is stored as an empty string; getTrackingInfoBeforeEnterWaterfallList
        // relies on this by passing null.
        info.setAdProviderType(adProviderType != null ? adProviderType.name() : "");
        info.setCurrentHierarchy(level);
        info.setRefresh(isRefresh);
        info.setHybridType(hybridType);
        if (adUnit != null) {
            info.setAdUnitId(adUnit.getUnitId());
            info.setPrice(adUnit.getPrice());
            // Only bidding type 2 sets fromHB to true; with no unit, fromHB is not touched here.
            info.setFromHB(adUnit.getBiddingType() == 2);
        }
        return info;
    }

    /**
     * The tracking info of a load before any unit is requested (limit checks, busy, bad params).
     */
    public static AdTrackInfo getTrackingInfoBeforeEnterWaterfallList(String requestId, String placementId,
                                                                      AdPlacement adPlacement, boolean isRefresh,
                                                                      boolean isPreload) {
        // Level 0, hybrid type 0, no provider and no unit: the info describes the placement as a
        // whole, not a unit request.
        AdTrackInfo info = initTrackingInfo(requestId, placementId, adPlacement, null, "", 0, isRefresh, 0, null);
        info.setPreLoad(isPreload);
        return info;
    }

    public static void setPlacementDataWithAdPlacement(AdTrackInfo info, AdPlacement adPlacement) {
        if (info == null || adPlacement == null) {
            return;
        }
        // An id already on the info wins over the placement's own id and only a null one is
        // filled, while the format is always overwritten.
        if (info.getPlacementId() == null) {
            info.setPlacementId(adPlacement.getPlacementId());
        }
        info.setFormat(adPlacement.getFormat());
    }

    /**
     * The unit about to be checked against its caps.
     */
    public static void fillTrackingInfoInIsRequestLimit(AdPlacement adPlacement, AdTrackInfo info, AdPlacement.AdUnit adUnit) {
        if (info == null || adUnit == null) {
            return;
        }
        setPlacementDataWithAdPlacement(info, adPlacement);
        // Only the identity fields used by the cap log are set; price and level keep whatever they
        // held before.
        info.setAdUnitId(adUnit.getUnitId());
        info.setAdProviderType(adUnit.getAdProviderType() != null ? adUnit.getAdProviderType().name() : "");
        info.setHybridType(adUnit.getHybridType());
    }

    /**
     * A unit request starts: the info gets the unit's data and the network's SDK version, and the
     * helper that loads keeps it with the unit and placement it loads for.
     */
    public static void fillTrackingInfoForStartAdRequest(Context context, AdPlacement adPlacement, BaseHelper baseHelper,
                                                         AdTrackInfo info, AdPlacement.AdUnit adUnit, int level,
                                                         boolean isBidding) {
        if (info == null) {
            return;
        }
        setPlacementDataWithAdPlacement(info, adPlacement);
        info.setCurrentHierarchy(level);
        // The caller's isBidding replaces the fromHB value that initTrackingInfo derived from the
        // unit's bidding type.
        info.setFromHB(isBidding);
        if (adUnit != null) {
            info.setAdUnitId(adUnit.getUnitId());
            info.setPrice(adUnit.getPrice());
            // The provider is looked up on every call; when none loads, adVersion keeps its
            // earlier value.
            BaseAdProvider provider = AdProviderLoader.loadAdProvider(context, adUnit.getAdProviderType());
            if (provider != null) {
                info.setAdVersion(provider.getVersion());
            }
        }
        if (baseHelper != null) {
            baseHelper.setTrackingInfo(info);
            baseHelper.setAdUnit(adUnit);
            // Read after setPlacementDataWithAdPlacement, so the helper gets the placement's id
            // when the info had none.
            baseHelper.setPlacementId(info.getPlacementId());
        }
    }

    /**
     * A unit filled: its price (the bidding price for bidding units) goes with the fill.
     */
    public static void fillTrackingInfoInHandleAfterLoad(AdTrackInfo info, AdPlacement.AdUnit adUnit) {
        if (info == null || adUnit == null) {
            return;
        }
        // The unit's price is read again at fill time, not taken from the request start.
        info.setPrice(adUnit.getPrice());
        info.setLoad(true);
    }

    public static void fillTrackingInfoInHandleAfterAdSourceRequestFail(Context context, AdTrackInfo info) {
        if (info != null) {
            // Marks this unit request as not loaded; a later show of the same info sets it back to
            // true.
            info.setLoad(false);
        }
    }

    /**
     * The placement's load ended (102 or 103): it counts as loaded when no error came with it.
     */
    public static void fillTrackingInfoInHandleAfterPlacementRequestFail(Context context, AdTrackInfo info) {
        if (info != null) {
            info.setLoad(info.getAdError() == null);
        }
    }

    public static void fillTrackingInfoInHandleAfterShow(Context context, AdTrackInfo info) {
        if (info != null) {
            info.setLoad(true);
        }
    }

    /**
     * The shown ad's material id, when the network gave one.
     */
    public static void fillTrackingInfoInHandleAfterAdSourceShow(Context context, AdTrackInfo info, int materialId) {
        // Zero means no material id, so an earlier id is kept instead of being cleared.
        if (info != null && materialId != 0) {
            info.materialID = materialId;
        }
    }

    /**
     * The revenue of one show of the unit: its price (per mille) spread over a thousand shows.
     */
    public static void setSourceDataWhenShow(AdTrackInfo info, AdPlacement.AdUnit adUnit) {
        if (info == null || adUnit == null) {
            return;
        }
        info.setPrice(adUnit.getPrice());
        // Dividing by 1000d keeps the fraction: a price of 2.5 gives a show revenue of 0.0025.
        info.setShowRevenue(adUnit.getPrice() / 1000d);
    }

    /**
     * A click of an ad whose show built no tracking info yet is not tracked.
     */
    public static void fillTrackingInfoInClick(AdTrackInfo info, BAdInfo adInfo) {
        if (info == null || adInfo == null || adInfo.getAdUnit() == null) {
            return;
        }
        // Only the unit id is taken from the clicked ad; every other field stays as the show left
        // it.
        info.setAdUnitId(adInfo.getAdUnit().getUnitId());
    }
}
