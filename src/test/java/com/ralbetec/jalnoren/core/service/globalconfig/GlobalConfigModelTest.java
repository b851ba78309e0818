/*
 * Parses two global-config sections from JSON with GsonUtils and checks their time logic.
 * QuitScreenConfig is enabled only while now lies between the start and end set on it.
 * MarketDiscountPackageConfig derives its remaining time from timesUp and the packageEndTime
 * string, and its validity and coupon id from the parsed fields. All times are relative to
 * System.currentTimeMillis, so the windows sit around the moment the test runs.
 */
package com.ralbetec.jalnoren.core.service.globalconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.core.service.globalconfig.marketdiscountpackage.MarketDiscountPackageConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.quitscreenconfig.QuitScreenConfig;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The global-config sections as the config manager fills them: the entry's data JSON parsed with
 * the app's Gson helper, the time window set from the wrapper entry.
 */
public class GlobalConfigModelTest {

    /**
     * One hour in milliseconds, 3,600,000; the L suffix makes the last multiplication long.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void quitScreenSectionIsLiveOnlyInsideItsWindow() {
        QuitScreenConfig config = GsonUtils.fromJson("{\"showTime\":5,\"dataList\":["
                + "{\"title\":\"A\",\"routeUrl\":\"r1\"},{\"title\":\"B\"},{\"title\":\"C\"}]}", QuitScreenConfig.class);
        long now = System.currentTimeMillis();

        // The setters return the config so they chain; the window opens one hour before now and
        // closes one hour after.
        config.setStartTime(now - HOUR).setEndTime(now + HOUR);
        assertEquals(3, config.getDataList().size());
        assertEquals("r1", config.getDataList().get(0).getRouteUrl());
        assertTrue(config.isEnableTime());

        // Moving the end one millisecond into the past closes the window, so isEnableTime turns
        // false although the start is still before now.
        config.setEndTime(now - 1);
        assertFalse(config.isEnableTime());
    }

    @Test
    public void discountPackageTimeIsCappedByThePackageEndTime() {
        long now = System.currentTimeMillis();
        // The end is formatted in the default locale and zone to whole seconds, one hour ahead, so
        // the dropped milliseconds and elapsed time make the remaining time land just under an
        // hour, which is why it is checked within a two-second band.
        String endInOneHour = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(now + HOUR));
        MarketDiscountPackageConfig config = GsonUtils.fromJson("{\"timesUp\":2,\"dayShowTimes\":1,"
                + "\"showTimes\":3,\"couponID\":\"12,34\",\"packageEndTime\":\"" + endInOneHour + "\"}",
                MarketDiscountPackageConfig.class);

        assertTrue(config.isValid());
        // getCouponId yields 12 from the couponID string "12,34".
        assertEquals(12L, config.getCouponId());
        long remaining = config.getConfigRemainingTime(now);
        assertTrue(remaining <= HOUR && remaining > HOUR - 2000);

        // With no packageEndTime the remaining time comes from timesUp alone: 1.5 hours is 1.5 ×
        // 3,600,000 = 5,400,000 ms, the 90 minutes asserted. Lacking the other fields, this config
        // is not valid.
        MarketDiscountPackageConfig noEnd = GsonUtils.fromJson("{\"timesUp\":1.5}", MarketDiscountPackageConfig.class);
        assertEquals(90 * 60 * 1000L, noEnd.getConfigRemainingTime(now));
        assertFalse(noEnd.isValid());
    }
}
