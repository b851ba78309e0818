/*
 * Unit-tests BPlacementConfig's constructor, which reads an AdPlacement's format and its JSON
 * configValue into typed fields. placement builds the AdPlacement through Gson from a JSON
 * literal, so these tests go through the same deserialization a server answer would. Some tests
 * set static GlobalParam fields, and these are reset after each test.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;

import org.junit.After;
import org.junit.Test;

/** How a placement's config value becomes the UI's BPlacementConfig. */
public class BPlacementConfigTest {

    private static AdPlacement placement(int format, String configValue, boolean withUnit) {
        // withUnit decides whether adUnitList holds one unit or none, which is what
        // isEmptyAdSource reports.
        String units = withUnit ? "[{\"adVertiserID\":1}]" : "[]";
        // configValue is JSON nested inside a JSON string, so toJson quotes and escapes it before
        // it is spliced in.
        return new Gson().fromJson("{\"placementId\":\"9\",\"format\":" + format + ",\"configValue\":"
                + new Gson().toJson(configValue) + ",\"adUnitList\":" + units + "}", AdPlacement.class);
    }

    @After
    public void resetGlobals() {
        // The GlobalParam fields are static and outlive a test, so they are put back after each
        // one.
        GlobalParam.bannerInvalidEnable = false;
        GlobalParam.bannerInvalidMinute = 0;
    }

    @Test
    public void bannerDelayIsCappedAtTenSecondsAndFlagsNeedOne() {
        BPlacementConfig config = new BPlacementConfig(placement(0,
                "{\"showDelayTime\":12,\"dislikeButton\":2,\"closeAction\":1,\"bgId\":[{\"color\":2,\"weight\":5}]}", true));
        // 12 s is requested but capped: the result is 10000 ms, not 12000.
        assertEquals(10000, config.bannerShowDelayTime);
        // dislikeButton 2 leaves the close button off, while closeAction 1 turns the VIP close
        // action on, because a flag is set only by the value 1.
        assertFalse(config.bannerShowCloseButton);
        assertTrue(config.bannerCloseActionVip);
        assertEquals(5, config.bannerBackgroundList.get(0).weight);
        assertFalse(config.isEmptyAdSource);

        // Fractional seconds survive the conversion: 1.5 becomes 1500 ms.
        assertEquals(1500, new BPlacementConfig(placement(0, "{\"showDelayTime\":1.5,\"bgId\":[]}", true)).bannerShowDelayTime);
    }

    @Test
    public void bannerWithoutBackgroundsKeepsTheLaterDefaults() {
        // bgId missing: the loop throws and every field after it stays at its default
        BPlacementConfig config = new BPlacementConfig(placement(0, "{\"showDirection\":2,\"showDelayTime\":3,\"clickButtonShow\":1}", false));
        assertEquals(2, config.bannerShowDirection);
        // showDelayTime 3 would give 3000 ms, but it is read after the failing step, so it stays
        // 0. showDirection is read before that step and comes through as 2.
        assertEquals(0, config.bannerShowDelayTime);
        assertEquals(BPlacementConfig.BANNER_CLICK_BUTTON_HIDDEN, config.bannerClickButtonShow);
        assertTrue(config.isEmptyAdSource);
    }

    @Test
    public void residenceRefreshNeedsAPositiveGlobalMinute() {
        GlobalParam.bannerInvalidEnable = true;
        GlobalParam.bannerInvalidMinute = 0;
        // Turning on the global flag alone is not enough when the minute is 0.
        assertFalse(new BPlacementConfig(placement(0, "", true)).bannerInvalidEnable);
        GlobalParam.bannerInvalidMinute = 5;
        BPlacementConfig config = new BPlacementConfig(placement(0, "", true));
        assertTrue(config.bannerInvalidEnable);
        assertEquals(5, config.bannerInvalidMinute);
        // only banners take the global residence settings
        assertFalse(new BPlacementConfig(placement(2, "", true)).bannerInvalidEnable);
    }

    @Test
    public void secondsBecomeMillisecondsPerFormat() {
        BPlacementConfig splash = new BPlacementConfig(placement(1, "{\"arouseTime\":5,\"arouseTimeout\":3,\"isFullScreenClick\":1}", true));
        // Seconds times 1000: arouseTime 5 becomes 5000 ms and arouseTimeout 3 becomes 3000 ms;
        // isFullScreenClick 1 sets the flag.
        assertEquals(5000, splash.splashArouseTime);
        assertEquals(3000, splash.splashArouseLoadTimeout);
        assertTrue(splash.splashFullScreenClick);
        BPlacementConfig patch = new BPlacementConfig(placement(6, "{\"firstTime\":3,\"showScene\":3}", true));
        assertEquals(3000, patch.videoPatchFirstTime);
        // showScene 3 maps to the constant for both big and small scenes.
        assertEquals(BPlacementConfig.VIDEOPATCH_SCENE_BIG_AND_SMALL, patch.videoPatchShowScene);
        // a splash config on a native placement is read as native: nothing of the splash is taken
        assertEquals(0, new BPlacementConfig(placement(5, "{\"arouseTime\":5}", true)).splashArouseTime);
    }
}
