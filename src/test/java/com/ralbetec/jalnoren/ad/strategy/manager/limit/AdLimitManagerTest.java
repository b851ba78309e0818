/*
 * Tests AdLimitManager and AdFailManager against state written straight into shared preferences
 * under the keys they read. Each key is a placement id or "placement|unit", and each value is an
 * array of epoch-millisecond times. The preferences are written before the first getInstance, so a
 * new instance starts from them. tearDown nulls both sInstance fields, so the next test's
 * getInstance builds again from stored data.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.PlacementImpressionBean;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The caps count shows of the current day and hour only; failures back off for the current hour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLimitManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        for (Class<?> c : new Class<?>[]{AdLimitManager.class, AdFailManager.class}) {
            // This relies on both classes holding their singleton in a field named sInstance;
            // otherwise getDeclaredField throws NoSuchFieldException.
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void showsOfEarlierDaysNeitherCountNorSurviveTheCleanUp() {
        long now = System.currentTimeMillis();
        // 26 hours back is more than a day earlier, so it always falls in an earlier day and hour,
        // whenever the test runs.
        long yesterday = now - 26 * 3600_000L;
        // as saved by an earlier run: one show yesterday (unit u1), one now (unit u2)
        SPUtil.putString(app, "babybusadsdk", "PLACEMENT_IMPRESSION_KEY",
                "{\"21\":[" + yesterday + "," + now + "],\"21|u1\":[" + yesterday + "],\"21|u2\":[" + now + "]}");
        AdLimitManager limits = AdLimitManager.getInstance(app);

        PlacementImpressionBean info = limits.getPlacementImpressionInfo("21");
        // Of the two placement times, only the current one counts, for both the day and the hour.
        assertEquals(1, info.dayShowCount);
        assertEquals(1, info.hourShowCount);
        assertEquals(0, info.getAdSourceImpressInfo("u1").dayShowCount);
        // the last show time stays known for the unit's pacing until the clean-up
        assertEquals(yesterday, info.getAdSourceImpressInfo("u1").showTime);

        // The clean-up drops u1, whose only show is from yesterday, and keeps u2.
        limits.cleanUseLessData();
        info = limits.getPlacementImpressionInfo("21");
        assertNull(info.getAdSourceImpressInfo("u1"));
        assertEquals(1, info.getAdSourceImpressInfo("u2").dayShowCount);
    }

    @Test
    public void requestFailuresOfAnEarlierHourDoNotBackOff() {
        long now = System.currentTimeMillis();
        SPUtil.putString(app, "babybusadsdk", "SOURCE_REQUEST_FAIL_KEY",
                "{\"21|u1\":[" + (now - 2 * 3600_000L) + "," + (now - 2 * 3600_000L) + "]}");
        AdFailManager fails = AdFailManager.getInstance(app);
        assertEquals(0, fails.getFailBeanWithPlacementIdAndAdSourceId("21", "u1").hourSourceRequestCount);

        // A failure now counts: the hourly count becomes 1, and the reset brings it back to 0.
        fails.saveForAdSourceRequestFail(2, "21", "u1");
        assertEquals(1, fails.getFailBeanWithPlacementIdAndAdSourceId("21", "u1").hourSourceRequestCount);
        fails.resetSourceRequestFail("21", "u1");
        assertEquals(0, fails.getFailBeanWithPlacementIdAndAdSourceId("21", "u1").hourSourceRequestCount);
    }
}
