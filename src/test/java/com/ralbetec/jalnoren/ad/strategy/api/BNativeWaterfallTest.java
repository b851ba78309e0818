/*
 * Checks that a BNative for placement 2 falls through its waterfall to an OWN unit, shows that ad
 * inside an activity, and that the show uses up the hourly cap. load builds the ad with an
 * OwnCommonNativeView as the default view and a listener that fills the one-slot arrays, then
 * waits until it either loads or fails. The test then shows the ad in a FrameLayout, waits for
 * onShow and for the placement's remaining hourly count, and loads once more.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.own.view.OwnCommonNativeView;
import com.ralbetec.jalnoren.ad.strategy.AdStrategyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import backend.BackendServer;

/**
 * Fallback order of a placement's waterfall: the dearer network unit (CSJ, whose SDK is not in the
 * app) answers no ad, so the load falls to the house ad (catalog.json ads, placement 2); the shown ad counts
 * toward the placement's cap of one show an hour, which refuses the next load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BNativeWaterfallTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = AdStrategyTestSupport.start(server.baseUrl());
        assertTrue(AdStrategyTestSupport.loadConfigs(app));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdStrategyTestSupport.stop();
    }

    /**
     * Written by the listener and polled by await. loaded and failed are reset on each load, but
     * shown is not, since a test shows only once.
     */
    private final BAdInfo[] loaded = new BAdInfo[1];
    private final AdError[] failed = new AdError[1];
    private final BAdInfo[] shown = new BAdInfo[1];

    private BNative load() throws Exception {
        loaded[0] = null;
        failed[0] = null;
        BNative ad = new BNative();
        AdParam.Native param = new AdParam.Native();
        // The param carries this view as the default the native ad is given.
        param.setDefaultBaseNativeView(new OwnCommonNativeView());
        ad.setParam(param);
        ad.setAdPlacementId(2);
        ad.setListener(new BNativeListener() {
            @Override
            public void onLoad(BAdInfo adInfo) {
                loaded[0] = adInfo;
            }

            @Override
            public void onShow(BAdInfo adInfo) {
                shown[0] = adInfo;
            }

            @Override
            public void onClick(BAdInfo adInfo) {
            }

            @Override
            public void onClose(BAdInfo adInfo) {
            }

            @Override
            public void onFail(AdError adError) {
                failed[0] = adError;
            }
        });
        ad.load(app);
        // Either outcome ends the wait, and the caller asserts which one happened.
        assertTrue(AdStrategyTestSupport.await(() -> loaded[0] != null || failed[0] != null));
        return ad;
    }

    @Test
    public void unitWithoutNetworkFallsToTheHouseAdWhoseShowReachesTheCap() throws Exception {
        BNative ad = load();
        // The first unit yields no ad, yet no onFail arrives, because the strategy moves on to the
        // next unit instead of reporting.
        assertEquals(null, failed[0]);
        assertEquals(AdProviderType.OWN, loaded[0].getAdUnit().getAdProviderType());
        assertTrue(ad.isLoaded());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The native bean is taken from the ad's available info; show returns true when it accepts
        // the ad into the container.
        assertTrue(ad.show(activity, container, ad.getAvailableBAdInfo().getAdNativeBean()));
        assertTrue(AdStrategyTestSupport.await(() -> shown[0] != null));
        // The cap update is awaited separately from onShow, because the test does not assume it is
        // counted before onShow fires.
        assertTrue(AdStrategyTestSupport.await(() -> JalnoRenAdStrategy.getBPlacementConfig("2").canShowTimesByHour == 0));

        load();
        // One show an hour is already used, so the second load is refused with the cap code.
        assertEquals("303", failed[0].getCode());
    }
}
