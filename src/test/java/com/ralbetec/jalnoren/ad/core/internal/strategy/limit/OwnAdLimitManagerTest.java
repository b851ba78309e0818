/*
 * Uses the OwnAdLimitManager singleton, whose counts are kept per placement id and per ad id. The
 * tests record shows and clicks with saveOwnAdShow and saveOwnAdClick and then ask the limit
 * checks, where true means the cap has been reached. Each unit is rebuilt from the same JSON with
 * JsonUtil. chooseOwnAdInRecommend drops capped and expired ads from the unit's list, but leaves
 * the list whole when nothing would remain.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The per-device limits of house ads that the load rules of a placement rest on: a unit counts as
 * capped only when every running house ad of it is, and the ads still allowed are the ones drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnAdLimitManagerTest {
    /**
     * One shared instance; its counts live in storage of the application passed to each call.
     */
    private final OwnAdLimitManager limits = OwnAdLimitManager.getInstance();

    private static AdPlacement.AdUnit unit() {
        // Ad 1 may show once a day, ad 2 twice in all; ad 3 ran out long ago and does not count.
        return JsonUtil.fromJson("{\"unitId\":\"u\",\"adOwnDataList\":["
                + "{\"adID\":1,\"deviceDayViewCount\":1},"
                + "{\"adID\":2,\"deviceViewCount\":2},"
                + "{\"adID\":3,\"deviceViewCount\":1,\"endTime\":1000}]}", new TypeToken<AdPlacement.AdUnit>() {
        }.getType());
    }

    @Test
    public void unitIsCappedOnlyWhenEveryRunningHouseAdIs() {
        Application app = RuntimeEnvironment.getApplication();
        AdPlacement.AdUnit unit = unit();
        // Nothing has been shown yet, so no ad of the unit is at its cap.
        assertFalse(limits.isOwnAdShowDailyInLimit(app, "9", unit));

        limits.saveOwnAdShow(app, "9", 1);
        // The four-argument form checks one ad against the cap given: one show of ad 1 reaches a
        // cap of 1.
        assertTrue(limits.isOwnAdShowDailyInLimit(app, "9", 1, 1));
        // Ad 2 has no daily cap, so the unit can still serve today.
        assertFalse(limits.isOwnAdShowDailyInLimit(app, "9", unit));
        // Shows of another placement are counted apart.
        assertFalse(limits.isOwnAdShowDailyInLimit(app, "10", 1, 1));

        // Ad 1 is capped for today and ad 3 is past its endTime of 1000, so only ad 2 is left in
        // the list.
        limits.chooseOwnAdInRecommend(app, "9", unit);
        assertEquals(1, unit.adOwnDataList.size());
        assertEquals(2, unit.adOwnDataList.get(0).adID);

        // Two shows of ad 2 reach its deviceViewCount of 2.
        limits.saveOwnAdShow(app, "9", 2);
        limits.saveOwnAdShow(app, "9", 2);
        AdPlacement.AdUnit fresh = unit();
        // Ad 1 is out for today, ad 2 for good: nothing of the unit may show, and the list stays.
        assertTrue(limits.isOwnAdShowInLimit(app, "9", 2, 2));
        limits.chooseOwnAdInRecommend(app, "9", fresh);
        assertEquals(3, fresh.adOwnDataList.size());
        assertFalse(limits.isOwnAdInShowLimit(app, "9", fresh));
    }

    @Test
    public void clickCapCountsClicksAndNoCapMeansNone() {
        Application app = RuntimeEnvironment.getApplication();
        // No click has been saved yet, so a cap of 1 is not reached.
        assertFalse(limits.isOwnAdClickInLimit(app, "9", 5, 1));
        limits.saveOwnAdClick(app, "9", 5);
        assertTrue(limits.isOwnAdClickInLimit(app, "9", 5, 1));
        // A cap of 0 never counts as reached; with a cap of 2, one click is still below it.
        assertFalse(limits.isOwnAdClickInLimit(app, "9", 5, 0));
        assertFalse(limits.isOwnAdClickInLimit(app, "9", 5, 2));
    }
}
