/*
 * Tests JalnoRenAdStrategy.getAds against a BackendServer. With the server up, the config is
 * served and saved; after the server stops, the saved copy is used; with no server and nothing
 * saved, the call fails with code 400. The shared listener fills either configs or error, and the
 * tests poll these through AdStrategyTestSupport.await. setUp loads no configs, so each test makes
 * the first request itself.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.AdStrategyTestSupport;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.BackendServer;

/** Placement config: getAds takes the server's config, then the saved one, else fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JalnoRenAdStrategyTest {
    private BackendServer server;
    private Application app;

    /**
     * Null until success fires; the failure test relies on it staying null.
     */
    private Map<Integer, BPlacementConfig> configs;
    private AdError error;

    private final BAdConfigsListener listener = new BAdConfigsListener() {
        @Override
        public void success(Map<Integer, BPlacementConfig> configMap, Map<Integer, AdPlacement> placementMap) {
            configs = configMap;
        }

        @Override
        public void onFail(AdError adError) {
            error = adError;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = AdStrategyTestSupport.start(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdStrategyTestSupport.stop();
    }

    @Test
    public void serverConfigIsAppliedAndSavedForTheNextStart() throws Exception {
        JalnoRenAdStrategy.getAds(app, listener);
        assertTrue(AdStrategyTestSupport.await(() -> configs != null));

        BPlacementConfig insert = configs.get(21);
        // Placement 21's interstitial first-show time comes through as 10000 ms, and full-view
        // click is on.
        assertEquals(10000, insert.interstitialFirstTime);
        assertTrue(insert.interstitialFullViewClick);
        BPlacementConfig banner = configs.get(17);
        // Banner placement 17 comes through with a 2000 ms delay and two backgrounds.
        assertEquals(2000, banner.bannerShowDelayTime);
        assertEquals(2, banner.bannerBackgroundList.size());
        assertTrue(banner.bannerCloseActionVip);
        assertEquals(300, configs.get(1).splashFillStyle);
        // nothing shown yet: the whole daily cap is left
        assertEquals(3, JalnoRenAdStrategy.getBPlacementConfig("21").canShowTimesByDay);

        // the server goes away: the config saved from the last answer is used
        assertTrue(AdStrategyTestSupport.await(() -> AdPlacementRequestManager.getInstance(app).getAdAllPlacementFromSP() != null));
        // The server stops only after the saved copy is non-null, so the second request cannot
        // race the writing of the first answer.
        server.stop();
        // Cleared so that only a new success can pass the next wait.
        configs = null;
        JalnoRenAdStrategy.getAds(app, listener);
        assertTrue(AdStrategyTestSupport.await(() -> configs != null));
        assertEquals(10000, configs.get(21).interstitialFirstTime);
    }

    @Test
    public void noServerNoSavedConfigFails() throws Exception {
        // The server stops before any request, so nothing from this test can have been saved.
        server.stop();
        JalnoRenAdStrategy.getAds(app, listener);
        assertTrue(AdStrategyTestSupport.await(() -> error != null));
        assertEquals("400", error.getCode());
        // Checks that success never fired alongside the failure.
        assertFalse(configs != null);
    }
}
