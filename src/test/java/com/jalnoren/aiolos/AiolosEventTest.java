/*
 * Robolectric tests of the Aiolos analytics SDK through AiolosAssistHelper. Events, counts, flow
 * tracks and page views land in the caches of EventManager, FlowTracker and PageTracker, and
 * onPause and onResume move them along. startAiolos resets the SDK singleton and turns page
 * tracking on before each test that needs it. The last test swaps EventManager's private eventList
 * by reflection to record a count while flushCalculate is queueing.
 */
package com.jalnoren.aiolos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalnoren.aiolos.analytics.EventManager;
import com.jalnoren.aiolos.analytics.FlowTracker;
import com.jalnoren.aiolos.analytics.PageTracker;
import com.jalnoren.aiolos.pojo.EventBean;
import com.jalnoren.aiolos.util.SpUtils;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.ModuleManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiolosEventTest {

    @Test
    public void eventsTracksAndPagePathsReachTheirCaches() throws Exception {
        startAiolos();
        // The caches are emptied first, so the counts below see only this test's lines.
        EventManager.getInstance().clearCache();
        FlowTracker.getInstance().clearTrackFile();

        AiolosAssistHelper.eventPot("ad_show", "place", "3");
        // An event sent through distributeModule with this module string must not reach this
        // cache, as the ad_click check below shows.
        AiolosAssistHelper.eventPot("ad_click", AnalysisModuleTypeMode.distributeModule("analysis_umeng"));
        // Two counts of ad_req are cached later as one line with eex "2".
        AiolosAssistHelper.calculateEvent("ad_req");
        AiolosAssistHelper.calculateEvent("ad_req");
        Map<String, String> aims = new HashMap<>();
        aims.put("play", "1");
        AiolosAssistHelper.startTrack("home", "banner", aims);
        // Before the pause, only the ad_show event is cached; the counts wait for the flush.
        assertEquals(1, EventManager.getInstance().getCachedEvents().size());

        // onPause writes the counts into the cache after the event already there.
        Aiolos.getInstance().onPause();
        List<String> lines = EventManager.getInstance().getCachedEvents();
        assertEquals(2, lines.size());
        JSONObject shown = new JSONObject(lines.get(0));
        assertEquals("ad_show", shown.getString("eid"));
        // ea1 and ea2 carry the eventPot arguments in the order given.
        assertEquals("place", shown.getString("ea1"));
        assertEquals("3", shown.getString("ea2"));
        JSONObject counted = new JSONObject(lines.get(1));
        assertEquals("ad_req", counted.getString("eid"));
        assertEquals("2", counted.getString("eex"));
        assertTrue(!lines.toString().contains("ad_click"));
        AiolosAssistHelper.viewActivating("home", "banner");
        AiolosAssistHelper.viewActivating("detail");
        // The page path below is found cached only after the clock moves 31 minutes before
        // onResume.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        Aiolos.getInstance().onResume();
        String path = PageTracker.getInstance().loadCachedBeans().toString();
        // vna holds the view name, sna the screen name, and ved "1" is asserted in the cached
        // path.
        assertTrue(path.contains("\"vna\":\"banner\"") && path.contains("\"sna\":\"detail\"") && path.contains("\"ved\":\"1\""));

        String tracks = FlowTracker.getInstance().readTrackFile().toString();
        // The startTrack call reaches the track file with tr1 set to "home" and its aim key
        // "play".
        assertTrue(tracks.contains("\"tr1\":\"home\"") && tracks.contains("\"aim\":\"play\""));
    }

    @Test
    public void aViewSeenAgainAfterAnotherScreenIsRecordedAgain() throws Exception {
        startAiolos();
        PageTracker.getInstance().clearCache();

        // The sequence is home, home/banner, detail, then home and home/banner again; the screen
        // in between makes the second banner view count anew.
        AiolosAssistHelper.viewActivating("home");
        AiolosAssistHelper.viewActivating("home", "banner");
        AiolosAssistHelper.viewActivating("detail");
        AiolosAssistHelper.viewActivating("home");
        AiolosAssistHelper.viewActivating("home", "banner");
        Aiolos.getInstance().onPause();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        Aiolos.getInstance().onResume();

        JSONArray path = PageTracker.getInstance().loadCachedBeans();
        int banners = 0;
        for (int i = 0; i < path.length(); i++) {
            if ("banner".equals(path.getJSONObject(i).optString("vna"))) {
                banners++;
            }
        }
        // Exactly two banner entries: one per visit, separated by the detail screen.
        assertEquals(2, banners);
    }

    @Test
    public void tracksOfEveryFlushAreReadBack() {
        // FlowTracker is started directly here, without startAiolos.
        FlowTracker.getInstance().init(RuntimeEnvironment.getApplication(), "s1", "app");
        FlowTracker.getInstance().clearTrackFile();

        FlowTracker.getInstance().addTrack("home", "banner", "play");
        // Each flush writes the tracks added since the previous one; both batches must be read
        // back, so a later flush must not replace an earlier one.
        FlowTracker.getInstance().flush();
        FlowTracker.getInstance().addTrack("detail", "list", "play");
        FlowTracker.getInstance().flush();

        String tracks = FlowTracker.getInstance().readTrackFile().toString();
        assertTrue(tracks.contains("\"tr1\":\"home\"") && tracks.contains("\"tr1\":\"detail\""));
    }

    @Test
    public void aCountRecordedWhileCountsAreQueuedIsKept() throws Exception {
        startAiolos();
        EventManager.getInstance().clearCache();
        // One count is waiting before the flush starts.
        EventManager.getInstance().logCalculate("ad_req", 1);
        Field list = EventManager.class.getDeclaredField("eventList");
        list.setAccessible(true);
        Object queue = list.get(EventManager.getInstance());
        final Thread recorder = new Thread(() -> EventManager.getInstance().logCalculate("ad_fill", 1));
        // Another thread records a count while flushCalculate queues the counts it found.
        list.set(EventManager.getInstance(), new CopyOnWriteArrayList<EventBean>() {
            @Override
            public boolean add(EventBean bean) {
                // Only the first add starts the thread, since a started thread is no longer NEW.
                if (recorder.getState() == Thread.State.NEW) {
                    recorder.start();
                    try {
                        // The wait is capped at 500 ms, so a recorder blocked on the flush cannot
                        // hang the test; the flush then goes on.
                        recorder.join(500);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.add(bean);
            }
        });
        try {
            EventManager.getInstance().flushCalculate();
            // After the recorder ends, a second flushCalculate picks up ad_fill if the first one
            // missed it, and flushEvents writes the queue to the cache.
            recorder.join();
            EventManager.getInstance().flushCalculate();
            EventManager.getInstance().flushEvents();
        } finally {
            // The original list is put back even when a flush throws.
            list.set(EventManager.getInstance(), queue);
        }
        String lines = EventManager.getInstance().getCachedEvents().toString();
        // Both names in the cache mean the count made during the flush was not lost.
        assertTrue(lines.contains("\"eid\":\"ad_req\"") && lines.contains("\"eid\":\"ad_fill\""));
    }

    /** The SDK starts once per process: start it again for this application and its switch. */
    private static void startAiolos() throws Exception {
        ModuleManager.setContext(RuntimeEnvironment.getApplication());
        // The page-tracking switch is written before onCreate, so the new instance starts with it
        // on.
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "SwitchBean_pageTrackingSwitch", true);
        Field instance = Aiolos.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance makes getInstance build a new one, whose onCreate
        // runs again.
        instance.set(null, null);
        Aiolos.getInstance().onCreate();
    }
}
