/*
 * Records each house-ad show and click as a timestamp and answers, per ad or per ad unit, whether
 * a configured cap has been reached. Every add and count reads the whole JSON map from preferences
 * and works on it, and add writes it back, all under the singleton's lock, so two records in this
 * process cannot overwrite each other. The unit-level checks report a unit as exhausted only when
 * all its ads are. chooseOwnAdInRecommend instead trims the unit to the ads still free of every
 * cap.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.limit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The per-device limits of house ads: how often one house ad (placement and ad id) may be shown in
 * all, shown per day and clicked. Show and click times are kept in the SDK's preferences. A limit
 * of 0 or less means none.
 */
public class OwnAdLimitManager {
    /**
     * Both maps live in this preference file, shows under KEY_SHOW and clicks under KEY_CLICK,
     * each as one JSON object from ad key to a list of epoch milliseconds.
     */
    private static final String SP_NAME = "babybusadsdk";
    private static final String KEY_SHOW = "OWN_AD_SHOW_TIMES";
    private static final String KEY_CLICK = "OWN_AD_CLICK_TIMES";
    private static final OwnAdLimitManager INSTANCE = new OwnAdLimitManager();

    public static OwnAdLimitManager getInstance() {
        return INSTANCE;
    }

    /**
     * A placement and an ad id joined by a bar, e.g. placement "p1" and ad 7 give "p1|7"; the same
     * ad under two placements is counted apart.
     */
    private static String key(String placementId, int adId) {
        return placementId + "|" + adId;
    }

    /**
     * The stored times, read afresh each time so that every process and every new start sees the
     * latest.
     */
    private static Map<String, List<Long>> records(Context context, boolean shows) {
        String data = SPUtil.getString(context, SP_NAME, shows ? KEY_SHOW : KEY_CLICK, "");
        Map<String, List<Long>> map = null;
        if (!TextUtils.isEmpty(data)) {
            map = JsonUtil.fromJson(data, new TypeToken<HashMap<String, List<Long>>>() {
            }.getType());
        }
        // Missing, empty or unparsable data (fromJson gives null) yields an empty map, so a count
        // reads 0 and the next add writes a fresh map in place of the old text.
        return map != null ? map : new HashMap<>();
    }

    private synchronized void add(Context context, boolean shows, String placementId, int adId) {
        Map<String, List<Long>> map = records(context, shows);
        List<Long> times = map.get(key(placementId, adId));
        if (times == null) {
            times = new ArrayList<>();
            map.put(key(placementId, adId), times);
        }
        // Only the current time is appended; entries are never pruned here, which is what lets the
        // total limits count from 0.
        times.add(System.currentTimeMillis());
        SPUtil.putString(context, SP_NAME, shows ? KEY_SHOW : KEY_CLICK, JsonUtil.toJson(map));
    }

    private synchronized int count(Context context, boolean shows, String placementId, int adId, long since) {
        List<Long> times = records(context, shows).get(key(placementId, adId));
        int count = 0;
        if (times != null) {
            for (Long time : times) {
                // Null entries are skipped; since is inclusive, so a time exactly at midnight
                // counts for that day.
                if (time != null && time >= since) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Midnight at the start of today in the device's default time zone, from Calendar.getInstance
     * with the time fields zeroed.
     */
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void saveOwnAdShow(Context context, String placementId, int adId) {
        add(context, true, placementId, adId);
    }

    public void saveOwnAdClick(Context context, String placementId, int adId) {
        add(context, false, placementId, adId);
    }

    public boolean isOwnAdShowInLimit(Context context, String placementId, int adId, int deviceViewCount) {
        // True means the cap is reached: with deviceViewCount 3 and three stored shows, 3 >= 3
        // gives true; a cap of 0 or less short-circuits to false without reading preferences.
        return deviceViewCount > 0 && count(context, true, placementId, adId, 0) >= deviceViewCount;
    }

    public boolean isOwnAdShowDailyInLimit(Context context, String placementId, int adId, int deviceDayViewCount) {
        // Only shows since local midnight count: with a cap of 2, one show yesterday and one today
        // give 1, so false.
        return deviceDayViewCount > 0 && count(context, true, placementId, adId, startOfToday()) >= deviceDayViewCount;
    }

    public boolean isOwnAdClickInLimit(Context context, String placementId, int adId, int deviceClickCount) {
        return deviceClickCount > 0 && count(context, false, placementId, adId, 0) >= deviceClickCount;
    }

    private static List<AdPlacement.AdUnit.AdOwnData> ownData(AdPlacement.AdUnit adUnit) {
        return adUnit == null ? null : adUnit.getFilterAdOwnDatatList();
    }

    /**
     * True when every running house ad of the unit has reached its total show limit.
     */
    public boolean isOwnAdInShowLimit(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        List<AdPlacement.AdUnit.AdOwnData> list = ownData(adUnit);
        // A unit without house ads is never reported as exhausted.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (AdPlacement.AdUnit.AdOwnData data : list) {
            // The first ad still under its cap ends the loop with false; an ad with no cap (0 or
            // less) always does this.
            if (!isOwnAdShowInLimit(context, placementId, data.adID, data.deviceViewCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every running house ad of the unit has reached its daily show limit.
     */
    public boolean isOwnAdShowDailyInLimit(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        List<AdPlacement.AdUnit.AdOwnData> list = ownData(adUnit);
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (AdPlacement.AdUnit.AdOwnData data : list) {
            if (!isOwnAdShowDailyInLimit(context, placementId, data.adID, data.deviceDayViewCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every running house ad of the unit has reached its click limit.
     */
    public boolean isOwnAdInClickLimit(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        List<AdPlacement.AdUnit.AdOwnData> list = ownData(adUnit);
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (AdPlacement.AdUnit.AdOwnData data : list) {
            if (!isOwnAdClickInLimit(context, placementId, data.adID, data.deviceClickCount)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Leaves in the unit only the running house ads that may still be shown, so the one drawn next
     * is one of them. When none may, the list stays as it is.
     */
    public void chooseOwnAdInRecommend(Context context, String placementId, AdPlacement.AdUnit adUnit) {
        if (adUnit == null || adUnit.adOwnDataList == null) {
            return;
        }
        List<AdPlacement.AdUnit.AdOwnData> available = adUnit.getFilterAdOwnDatatList();
        Iterator<AdPlacement.AdUnit.AdOwnData> iterator = available.iterator();
        while (iterator.hasNext()) {
            AdPlacement.AdUnit.AdOwnData data = iterator.next();
            // An ad is dropped as soon as any one of its three caps is reached.
            if (isOwnAdShowInLimit(context, placementId, data.adID, data.deviceViewCount)
                    || isOwnAdShowDailyInLimit(context, placementId, data.adID, data.deviceDayViewCount)
                    || isOwnAdClickInLimit(context, placementId, data.adID, data.deviceClickCount)) {
                iterator.remove();
            }
        }
        if (!available.isEmpty()) {
            adUnit.adOwnDataList = available;
        }
    }
}
