/*
 * Tests Aiolos device init and reporting against a MockWebServer, whose address is stored as
 * "network_base_url" in PersistCache. The dispatcher answers Init with deviceRegister and
 * userOffset, and UserTag with a tag built from the request body size. Every other path gets only
 * resultCode "0". The SDK lives in singletons, so resetSingletons clears Aiolos's instance and
 * InitManager's flags and helpers before each test and again in tearDown. tearDown also removes
 * the sticky init event, the cached init data and the token. Requests leave on other threads, so
 * the tests wait with takeRequest or short polls.
 */
package com.jalnoren.aiolos.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.data.CacheStore;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log2.PersistCache;
import event.DeviceInitSuccessEvent;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Device init from the app's first activity, then the active time of the session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiolosDeviceInitTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Removing the base URL keeps later code from calling a server that is about to stop.
        PersistCache.getDefault().remove("network_base_url");
        // A leftover sticky event would make the next test's wait succeed at once.
        EventBus.getDefault().removeStickyEvent(DeviceInitSuccessEvent.class);
        CacheStore.getInstance().saveCache("");
        CacheStore.getInstance().clearToken();
        resetSingletons();
        server.shutdown();
    }

    /**
     * Sets a declared field by reflection; target is null for a static field.
     */
    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Clears the Aiolos instance and InitManager's started and initialized flags and helpers, so
     * the next onCreate or attach builds everything again.
     */
    private static void resetSingletons() throws Exception {
        set(Aiolos.class, null, "instance", null);
        set(InitManager.class, InitManager.getInstance(), "initialized", false);
        set(InitManager.class, InitManager.getInstance(), "initStarted", false);
        set(InitManager.class, InitManager.getInstance(), "userActiveManager", null);
        set(InitManager.class, InitManager.getInstance(), "activeReporter", null);
    }

    /**
     * Order matters: modules are initialised and singletons reset first, and the base URL is
     * stored only once the server has started and its url is known.
     */
    private Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        resetSingletons();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Init returns deviceRegister as the current time and userOffset "0". UserTag
                // returns "tag-" plus the request body size, so the test can predict the stored
                // tag.
                String data = path.endsWith("Aiolos/Init")
                        ? ",\"data\":{\"deviceRegister\":\"" + System.currentTimeMillis() + "\",\"userOffset\":\"0\"}"
                        : path.endsWith("Aiolos/UserTag") ? ",\"data\":{\"userTag\":\"tag-" + request.getBodySize() + "\"}" : "";
                return new MockResponse().setBody("{\"resultCode\":\"0\"" + data + "}");
            }
        });
        server.start();
        PersistCache.getDefault().putString("network_base_url", server.url("/").toString());
        return app;
    }

    @Test
    public void firstStartRegistersTheDeviceThenReportsItsActiveTime() throws Exception {
        start();

        Aiolos.getInstance().onCreate();
        // No init data and no device identifier yet: the init report waits 3 s.
        assertEquals(0, server.getRequestCount());
        // Idling 3 s runs the delayed init task. The request itself goes out on another thread, so
        // takeRequest waits up to 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecordedRequest init = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(init);
        assertTrue(init.getPath().endsWith("/Aiolos/Init"));
        JSONObject initBody = new JSONObject(init.getBody().readUtf8());
        // The device block carries a non-empty devid even on first start.
        assertTrue(initBody.getJSONObject("dev").getString("devid").length() > 0);
        // The sticky event arrives after the response is handled, so this polls up to 50 × 100 ms.
        for (int i = 0; i < 50 && EventBus.getDefault().getStickyEvent(DeviceInitSuccessEvent.class) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(EventBus.getDefault().getStickyEvent(DeviceInitSuccessEvent.class));
        assertTrue(Aiolos.getInstance().getDeviceInitInfo().contains("deviceRegister"));

        // 40 s in the foreground: stored for the session and sent with the device report.
        Aiolos.getInstance().onResume();
        // Only the shadowed SystemClock moves, so the session lasts exactly 40 s between resume
        // and pause.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
        Aiolos.getInstance().onPause();
        // The Init request was already taken above, so the next recorded request is the Device
        // report sent on pause.
        RecordedRequest device = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(device);
        assertTrue(device.getPath().endsWith("/Aiolos/Device"));
        JSONArray sessions = new JSONObject(device.getBody().readUtf8()).getJSONArray("sessions");
        // The last session in the list is the one just ended, with 40 seconds.
        assertEquals(40, sessions.getJSONObject(sessions.length() - 1).getLong("totalSeconds"));
    }

    @Test
    public void pushTokenUserTagLogoutAndCrashReachTheServerAsTheRulesSay() throws Exception {
        Application app = start();
        // Only attach is called, not onCreate, so no init request is sent in this test.
        InitManager.getInstance().attach(app);
        // Before the device has init data the token is only kept.
        InitManager.getInstance().reportCount("tok-1", 2);
        // Init data now exists, with userOffset "35", userRegister and userTag "a".
        CacheStore.getInstance().saveCache("{\"deviceRegister\":\"1\",\"userOffset\":\"35\",\"userRegister\":\"2\",\"userTag\":\"a\"}");
        InitManager.getInstance().reportCount("tok-1", 2);
        InitManager.getInstance().reportCount("tok-2", -1);
        InitManager.getInstance().reportCount("tok-2", 2);
        RecordedRequest push = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(push.getPath().endsWith("/Aiolos/PushToken"));
        assertTrue(push.getBody().readUtf8().contains("tok-2"));
        // getRequestCount counts every request received, so 1 means none of the other token calls
        // reached the server.
        assertEquals(1, server.getRequestCount());

        // Account id 0 is a logout: the user fields leave the init data, the rest stays.
        InitManager.getInstance().reportEvent(0, "", 0, 0, 0);
        // The init data is read right after the call, so the user fields are removed before
        // reportEvent returns.
        JSONObject cache = new JSONObject(CacheStore.getInstance().getInitData());
        assertTrue(!cache.has("userOffset") && !cache.has("userRegister"));
        assertEquals("a", cache.getString("userTag"));

        // A user tag update stores the tag the server gives back.
        Map<String, String> tags = new HashMap<>();
        tags.put("age", "5");
        InitManager.getInstance().reportMapEvent(7, "kid", tags);
        RecordedRequest tag = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(tag.getPath().endsWith("/Aiolos/UserTag"));
        // Uses the recorded request's body size, the same value the dispatcher put into its reply.
        String expected = "tag-" + tag.getBodySize();
        // The tag is stored after the response arrives, so this polls up to 5 s for it.
        for (int i = 0; i < 50 && !CacheStore.getInstance().getInitData().contains(expected); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, new JSONObject(CacheStore.getInstance().getInitData()).getString("userTag"));

        // The crash reporter needs the context set before it reports.
        CrashReporter.getInstance().setContext(app);
        CrashReporter.getInstance().reportCrash("", "ANR", "main blocked", "");
        RecordedRequest crash = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(crash.getPath().endsWith("/Aiolos/Crash"));
        // The sent text puts the crash type in 【】 brackets before the message.
        assertTrue(crash.getBody().readUtf8().contains("【ANR】main blocked"));
    }
}
