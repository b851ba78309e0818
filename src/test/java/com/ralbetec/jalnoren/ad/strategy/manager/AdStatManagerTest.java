/*
 * Tests how AdTrackManager events feed the counts AdStatManager keeps, and how sendDataWhenExit
 * uploads them as a batch to the BackendServer. Event types are passed as bare ints to
 * addAdTrackInfo and addAdTrackInfoForError. The tests read either the per-source and
 * per-placement stats held in AdStatManager, or the JSON batches the server recorded.
 * GlobalParam.errorInfoRegexFilters is static and is cleared in tearDown.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.strategy.AdStrategyTestSupport;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;
import com.ralbetec.jalnoren.ad.strategy.api.StatConst;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;

/** Stats: events are counted into the batch (clicks per show, error buckets) and uploaded on exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdStatManagerTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = AdStrategyTestSupport.start(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // A static filter left set would merge error buckets in later tests.
        GlobalParam.errorInfoRegexFilters = null;
        server.stop();
        AdStrategyTestSupport.stop();
    }

    /**
     * Finds the adPlaces entry whose adPlaceID matches and returns null when there is none, so a
     * missing placement fails at the first field read.
     */
    private static JsonObject place(JsonObject batch, String placementId) {
        for (JsonElement e : batch.getAsJsonArray("adPlaces")) {
            if (placementId.equals(e.getAsJsonObject().get("adPlaceID").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void countedEventsAreUploadedOnExit() throws Exception {
        // Configs are loaded first, so the batch counts exactly one answered config request.
        assertTrue(AdStrategyTestSupport.loadConfigs(app));
        JalnoRenAdStrategy.AppStatEntryAdScene(21, true, null);
        // Two scene entries, one shown and one refused as LIMITED, give entryAdScene 2 and
        // entryAdSceneShowed 1.
        JalnoRenAdStrategy.AppStatEntryAdScene(21, false, StatConst.ShowFailReason.LIMITED);

        final boolean[] finished = new boolean[1];
        JalnoRenAdStrategy.sendDataWhenExit(app, () -> finished[0] = true);
        // The wait needs both the exit callback and a recorded upload; the callback alone does not
        // prove the server has the batch.
        assertTrue(AdStrategyTestSupport.await(() -> finished[0] && !server.uploads().isEmpty()));

        JsonObject batch = server.uploads().get(0);
        // one config request, answered
        assertEquals(1, batch.get("requestCount").getAsInt());
        assertEquals(1, batch.get("requestSuccessCount").getAsInt());
        JsonObject insert = place(batch, "21");
        assertEquals(2, insert.get("entryAdScene").getAsInt());
        assertEquals(1, insert.get("entryAdSceneShowed").getAsInt());
        JsonArray reasons = insert.getAsJsonArray("entryAdSceneInfo");
        // The refusal reason is stored under its enum name.
        assertEquals("LIMITED", reasons.get(0).getAsJsonObject().get("reason").getAsString());
    }

    private static AdTrackInfo info(String provider, String unitId) {
        AdTrackInfo info = new AdTrackInfo();
        info.setPlacementId("21");
        // Every info shares placement 21 and format 2, so all counts land on one placement, while
        // provider and unit vary.
        info.setFormat(2);
        info.setAdProviderType(provider);
        info.setAdUnitId(unitId);
        return info;
    }

    @Test
    public void aNetworkClickCountsOncePerShowAHouseAdClickAlways() {
        AdTrackManager tracks = AdTrackManager.getInstance(app);
        AdTrackInfo csj = info("CSJ", "u1");
        tracks.addAdTrackInfo(1, csj);
        // Event 6 is counted as a click. Before addClickableItemsImmediatelyOnShow, it adds
        // nothing for the CSJ source.
        tracks.addAdTrackInfo(6, csj);
        assertEquals(0, AdStatManager.getInstance().getSource(csj).clickCount);
        // Allows one click for this show, so the two clicks that follow give a count of 1.
        AdStatManager.getInstance().addClickableItemsImmediatelyOnShow(csj);
        tracks.addAdTrackInfo(6, csj);
        tracks.addAdTrackInfo(6, csj);
        assertEquals(1, AdStatManager.getInstance().getSource(csj).clickCount);

        AdTrackInfo own = info("OWN", "u2");
        // An OWN source counts every click: two events give 2.
        tracks.addAdTrackInfo(6, own);
        tracks.addAdTrackInfo(6, own);
        assertEquals(2, AdStatManager.getInstance().getSource(own).clickCount);
        // The placement total is 1 CSJ click plus 2 OWN clicks, which makes 3.
        assertEquals(3, AdStatManager.getInstance().getPlacement(own).clickCount);
    }

    @Test
    public void errorsDifferingOnlyInFilteredTextShareABucket() {
        // The pattern removes " id=" and its digits from the error text before bucketing, so
        // "timeout id=12" and "timeout id=34" fall into one bucket and "no fill" into another.
        GlobalParam.errorInfoRegexFilters = new ArrayList<>(Collections.singletonList(" id=\\d+"));
        AdTrackManager tracks = AdTrackManager.getInstance(app);
        AdTrackInfo first = info("CSJ", "u1");
        first.setAdError(ErrorCode.getErrorCode("501", "40020", "timeout id=12"));
        tracks.addAdTrackInfoForError(103, first);
        AdTrackInfo second = info("CSJ", "u1");
        second.setAdError(ErrorCode.getErrorCode("501", "40020", "timeout id=34"));
        tracks.addAdTrackInfoForError(103, second);
        AdTrackInfo other = info("CSJ", "u1");
        other.setAdError(ErrorCode.getErrorCode("501", "40020", "no fill"));
        tracks.addAdTrackInfoForError(103, other);

        AdStatBean.AdPlacementStat placement = AdStatManager.getInstance().getPlacement(first);
        // All three errors count as failed requests, though they form only two buckets.
        assertEquals(3, placement.requestFailCount);
        assertEquals(2, placement.errorInfo.size());
        assertEquals(2, placement.errorInfo.get(0).count);
        // The bucket key starts with the sub-code 40020 followed by "$".
        assertTrue(placement.errorInfo.get(0).key.startsWith("40020$"));
    }
}
