package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.AdStrategyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.AdServer;

/**
 * Fallback order of a placement's waterfall: the dearer network unit (CSJ, whose SDK is not in the
 * app) answers no ad, so the load falls to the house ad (ads.json placement 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BNativeWaterfallTest {
    private AdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AdServer.start();
        app = AdStrategyTestSupport.start(server.baseUrl());
        final boolean[] loaded = new boolean[1];
        JalnoRenAdStrategy.getAds(app, new BAdConfigsListener() {
            @Override
            public void success(Map<Integer, BPlacementConfig> configMap, Map<Integer, AdPlacement> placementMap) {
                loaded[0] = true;
            }

            @Override
            public void onFail(AdError adError) {
            }
        });
        assertTrue(AdStrategyTestSupport.await(() -> loaded[0]));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        AdStrategyTestSupport.stop();
    }

    @Test
    public void unitWithoutNetworkFallsToTheHouseAd() throws Exception {
        final BAdInfo[] loaded = new BAdInfo[1];
        final AdError[] failed = new AdError[1];
        BNative ad = new BNative();
        ad.setParam(new AdParam.Native());
        ad.setAdPlacementId(2);
        ad.setListener(new BNativeListener() {
            @Override
            public void onLoad(BAdInfo adInfo) {
                loaded[0] = adInfo;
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
                failed[0] = adError;
            }
        });
        ad.load(app);
        assertTrue(AdStrategyTestSupport.await(() -> loaded[0] != null || failed[0] != null));
        assertEquals(null, failed[0]);
        assertEquals(AdProviderType.OWN, loaded[0].getAdUnit().getAdProviderType());
        assertTrue(ad.isLoaded());
    }
}
