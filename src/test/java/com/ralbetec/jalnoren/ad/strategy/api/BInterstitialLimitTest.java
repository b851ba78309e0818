/*
 * Checks that a BInterstitial for placement 21 is refused, with a code and description, when
 * stored limit state blocks it. Each test starts a new BackendServer and SDK and loads configs. It
 * then writes limit state directly through AdLimitManager, AdShowIntervalManager or AdFailManager
 * before calling loadInterstitial, which waits for onFail. tearDown stops the server first and
 * then clears the SDK's singletons.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.AdStrategyTestSupport;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdFailManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdShowIntervalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import backend.BackendServer;

/**
 * Show limits of the per-type ad objects: a reached cap, the show interval and repeated load
 * failures refuse the next load (catalog.json ads: placement 21 caps 3 a day, 2 an hour, 60 s apart, 3
 * failed requests an hour; placement 27 five minutes apart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BInterstitialLimitTest {
    private BackendServer server;
    private Application app;
    /**
     * Written by the listener's onFail and reset before each load. A successful load leaves it
     * null.
     */
    private AdError error;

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

    private void loadInterstitial() throws InterruptedException {
        error = null;
        BInterstitial ad = new BInterstitial();
        ad.setParam(new AdParam.Interstitial());
        ad.setAdPlacementId(21);
        ad.setListener(new BInterstitialListener() {
            @Override
            public void onLoad(BAdInfo adInfo) {
            }

            @Override
            public void onShow(BAdInfo adInfo) {
            }

            @Override
            public void onClick(BAdInfo adInfo) {
            }

            @Override
            public void onClose(BAdInfo adInfo) {
            }

            @Override
            public void onFail(AdError adError) {
                error = adError;
            }
        });
        ad.load(app);
        // Only onFail ends this wait, so an ad that loads fails the test after the 10 s timeout.
        assertTrue(AdStrategyTestSupport.await(() -> error != null));
    }

    @Test
    public void reachedHourCapRefusesTheNextLoad() throws Exception {
        // First recorded show: with a cap of 2 an hour, canShowTimesByHour goes from 2 to 1.
        AdLimitManager.getInstance(app).saveForShow(2, "21", "u1");
        assertEquals(1, JalnoRenAdStrategy.getBPlacementConfig("21").canShowTimesByHour);
        // Second show: the hour count left is 2 - 2 = 0, while the daily cap of 3 still leaves 1.
        AdLimitManager.getInstance(app).saveForShow(2, "21", "u1");

        loadInterstitial();
        // Code 303 marks a reached cap, and the description names which cap was reached.
        assertEquals("303", error.getCode());
        assertTrue(error.getDesc().contains("placement show hour cap"));
        assertEquals(0, JalnoRenAdStrategy.getBPlacementConfig("21").canShowTimesByHour);
        assertEquals(1, JalnoRenAdStrategy.getBPlacementConfig("21").canShowTimesByDay);
    }

    @Test
    public void showIntervalRefusesALoadUntilItEnds() throws Exception {
        // Recording a show time now starts the 60 s interval, so canShowByShowInterval is positive
        // while the interval runs.
        AdShowIntervalManager.getInstance().savePlacementShowTime(app, "21");
        assertTrue(JalnoRenAdStrategy.getBPlacementConfig("21").canShowByShowInterval > 0);

        loadInterstitial();
        // Refusal by the show interval reports 304, which is distinct from the cap code.
        assertEquals("304", error.getCode());
    }

    @Test
    public void repeatedRequestFailuresBackOffUntilASuccessResets() throws Exception {
        // Three saved failures reach the placement's limit of 3 failed requests an hour.
        for (int i = 0; i < 3; i++) {
            AdFailManager.getInstance(app).saveForPlacementRequestFail(2, "21");
        }
        loadInterstitial();
        // The request-failure back-off shares code 303 with the show caps; only the description
        // tells the two apart.
        assertEquals("303", error.getCode());
        assertTrue(error.getDesc().contains("requestFail"));

        // After the reset the hourly failure count reads 0 again.
        AdFailManager.getInstance(app).resetPlacementRequestFail("21");
        assertEquals(0, AdFailManager.getInstance(app).getFailBeanWithPlacementId("21").hourPlacementRequestCount);
    }
}
