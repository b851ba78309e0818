/*
 * Each test gets a new BackendServer and stores its baseUrl under network_base_url, so the ad
 * server API is built against it. A signature module is added only if none is registered, and
 * addedSignature records that so tearDown removes only what this class added. Tests call init and
 * then fetch when they need placements. Callback tokens collect in events, or in a separate list
 * via Status, and await polls for them. tearDown destroys the SDK and nulls its static singletons,
 * so the next test rebuilds them with its own server URL and database.
 */
package com.ralbetec.android.ad.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IFetchAdConfig;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.own.AdOwnComplianceElementsDialogLogic;
import com.ralbetec.android.ad.ui.library.own.activity.VAdOwnComplianceElementsActivity;
import com.ralbetec.android.base.CoreModules;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementRequestManager;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.log2.PersistCache;
import backend.BackendServer;

/**
 * The ad UI facade (module adShow) as a host app drives it: init, placement config from the ad
 * server stand-in, the splash placement and the new-user rule of isADCanLoad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BbAdShowManagerTest {
    private BackendServer server;
    private Application app;
    private final List<String> events = new ArrayList<>();
    /**
     * True only when this class registered the signature module; otherwise another test's module
     * is left in place.
     */
    private boolean addedSignature;

    /** A screen of the app itself: its foreground time counts as usage. */
    public static class HostActivity extends Activity {
    }

    @Before
    public void setUp() throws Exception {
        // The server starts before its URL is stored, since the cache entry needs baseUrl.
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        if (CoreModules.getSignatureModule() == null) {
            ModuleManager.addModule("signature", new AdHostExample.HostKeys());
            addedSignature = true;
        }
        // Removed again in tearDown, so no test sees a previous server's URL.
        PersistCache.getDefault().putString("network_base_url", server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // The SDK is destroyed before the singletons are nulled, so it shuts down through the
        // instances it still holds.
        JalnoRenAd.getInstance().destroy(app);
        reset(BbAdShowManager.class, "mImpl");
        // The ad server API keeps the base URL it was built with, the placement manager the
        // placements it fetched.
        reset(NetApi.class, "sInstance");
        reset(AdPlacementRequestManager.class, "mInstance");
        // The download records live in the SDK's database of this test's application.
        reset(BaseDBHelper.class, "sInstance");
        reset(DownloadDao.class, "instance");
        // A module registered elsewhere, such as by AdHostExample, is not removed here.
        if (addedSignature) {
            Field modules = Class.forName("com.ralbetec.android.base.DefaultModuleRegistry").getDeclaredField("modules");
            modules.setAccessible(true);
            ((Map<?, ?>) modules.get(null)).remove("signature");
        }
        PersistCache.getDefault().remove("network_base_url");
        server.stop();
    }

    /**
     * Nulls a static field by name; f.set(null, ...) works only on static fields, so every name
     * passed here must be one.
     */
    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Up to 100 rounds of 100 ms looper time and 30 ms real sleep, about 10 s of looper time and 3
     * s real. Unlike AdHostExample's await it returns the result, so callers assert it or use it.
     */
    private boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return done.getAsBoolean();
    }

    /**
     * Product ID 1 and HostActivity as the app's screen; the last argument adds "initFinish",
     * which the first test expects as soon as initAD returns.
     */
    private void init() {
        BbAdShowManager.getInstance().initAD(app, false, false, 1, false, HostActivity.class.getName(),
                null, null, null, null, () -> events.add("initFinish"));
    }

    /**
     * Records either outcome and requires one within the await; the callers check which one it
     * was.
     */
    private void fetch() throws InterruptedException {
        BbAdShowManager.getInstance().fetchADConfig(app, new IFetchAdConfig() {
            @Override
            public void getAdConfigSuccess() {
                events.add("configSuccess");
            }

            @Override
            public void getAdConfigFailed(String error) {
                events.add("configFailed");
            }
        });
        assertTrue(await(() -> events.contains("configSuccess") || events.contains("configFailed")));
    }

    /**
     * Turns each callback into a short token: placement 1 gives "load1", "fail1" or "show1", and a
     * dismiss adds its reason, as in "dismiss1:reason". The no-argument form writes into events;
     * the other form writes into the given list, so a second request's answers stay apart from the
     * first's.
     */
    private class Status implements IAdLoadStatus {
        private final List<String> seen;

        Status() {
            this(events);
        }

        Status(List<String> seen) {
            this.seen = seen;
        }

        @Override
        public void onLoadSuccess(int adPlaceType, BAdInfo adInfo) {
            seen.add("load" + adPlaceType);
        }

        @Override
        public void onLoadFail(int adPlaceType, String code, String desc, String platformCode, String platformMsg) {
            seen.add("fail" + adPlaceType);
        }

        @Override
        public void onAdShow(int adPlaceType, BAdInfo adInfo) {
            seen.add("show" + adPlaceType);
        }

        @Override
        public void onAdClick(int adPlaceType, BAdInfo adInfo) {
            seen.add("click" + adPlaceType);
        }

        @Override
        public void onAdDismiss(int adPlaceType, String reason, BAdInfo adInfo) {
            seen.add("dismiss" + adPlaceType + ":" + reason);
        }
    }

    @Test
    public void initAndConfigFetchFillThePlacements() throws Exception {
        // Before any init, the manager has no placement map at all, not an empty one.
        assertNull(BbAdShowManager.getInstance().getCurrentPlacementMap());
        init();
        assertTrue(events.contains("initFinish"));
        // Init alone loads no placements; only fetch does.
        assertFalse(BbAdShowManager.getInstance().adConfigExist());

        fetch();
        assertTrue(events.contains("configSuccess"));
        assertTrue(BbAdShowManager.getInstance().adConfigExist());
        assertNotNull(BbAdShowManager.getInstance().getCurrentPlacementConfig(21));
        assertTrue(BbAdShowManager.getInstance().isADCanLoad(21));
        // A placement the server does not configure may not load.
        assertNull(BbAdShowManager.getInstance().getCurrentPlacementConfig(99));
        assertFalse(BbAdShowManager.getInstance().isADCanLoad(99));
    }

    @Test
    public void configFetchFailureLeavesNoPlacements() throws Exception {
        // With the server stopped before init, fetch cannot get placements and reports
        // configFailed.
        server.stop();
        init();
        fetch();
        assertTrue(events.contains("configFailed"));
        assertFalse(BbAdShowManager.getInstance().adConfigExist());
        // Even the splash placement 1 may not load while there is no config.
        assertFalse(BbAdShowManager.getInstance().isADCanLoad(1));
    }

    @Test
    public void splashWithoutConfigFailsAndNothingIsShown() throws Exception {
        init();
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // No fetch happened, so the splash request ends in fail1; showing afterwards must add
        // nothing to the container.
        BbAdShowManager.getInstance().requestSplashAd(activity, 1920, 1080, new Status());
        assertTrue(await(() -> events.contains("fail1")));
        FrameLayout container = new FrameLayout(activity);
        BbAdShowManager.getInstance().showSplashAd(activity, container);
        assertEquals(0, container.getChildCount());
        assertFalse(events.contains("show1"));
    }

    @Test
    public void placementsThatHaveNotLoadedShowNothing() throws Exception {
        init();
        fetch();
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Placements are configured, but none has been requested, so every show call returns
        // false.
        assertFalse(BbAdShowManager.getInstance().isCanShowAd(activity, 21));
        assertFalse(BbAdShowManager.getInstance().showInsertScreenAd(activity));
        assertFalse(BbAdShowManager.getInstance().showExitScreenAd(activity, container, null));
        assertFalse(BbAdShowManager.getInstance().showRewardVideoAd(activity, null));
        assertFalse(BbAdShowManager.getInstance().showFloatBannerAd(activity));
        assertFalse(BbAdShowManager.getInstance().showADStatusForPlaceId(21));
        // The play screen's popups drive the sleep placement's lifecycle without an ad.
        BbAdShowManager.getInstance().onPause(activity, 47);
        BbAdShowManager.getInstance().onResume(activity, 47);
        BbAdShowManager.getInstance().onDestroy(activity, 47);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void videoPatchTimeRulesReportTheFirstDelayThenEachInterval() throws Exception {
        init();
        fetch();
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Placement 27: first show after 3 s, then one show per 300 s, in scene 3.
        BbAdShowManager.getInstance().checkAdTimeRules(activity, 27, new ITimerCallbackInterface() {
            @Override
            public void onShowTimeOut(int scene) {
                events.add("showTime" + scene);
            }

            @Override
            public void onShowIntervalTimeOut(int scene) {
                events.add("interval" + scene);
            }

            @Override
            public void onRefreshDelayTimeOut(int scene) {
                events.add("refresh" + scene);
            }

            @Override
            public void onFirstDelayTimeOut(int scene) {
                events.add("first" + scene);
            }
        });
        // Init and fetch tokens are cleared, so only timer events remain.
        events.clear();
        // 2.9 s of looper time is still before the 3 s first delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(events.isEmpty());
        // Another 0.2 s, 3.1 s in all, fires exactly one first-delay event in scene 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[first3]", events.toString());
        // 300 s more reaches 303.1 s, past the first interval at 303 s but before the second at
        // 603 s, so exactly one interval event is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("[first3, interval3]", events.toString());
        // Leaving the page stops the rules.
        BbAdShowManager.getInstance().onDestroy(activity, 27);
        // 900 s would hold three more intervals if the rules still ran, so an unchanged list shows
        // onDestroy stopped them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(900));
        assertEquals("[first3, interval3]", events.toString());
    }

    @Test
    public void bannerFrameIsShownInTheContainerAndClosedForItsPlace() throws Exception {
        init();
        fetch();
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        BbAdShowManager.getInstance().showBanner(activity, container, 17, 0, null);
        // Waits until the banner frame has been added to the container.
        assertTrue(await(() -> container.getChildCount() > 0));
        // 3 s of looper time pass before closeIv is expected to be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View banner = container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.closeIv).getVisibility());

        // Closing placement 17 hides the close button and empties adContentRl, while the frame
        // itself stays in the container.
        BbAdShowManager.getInstance().closeAdForPlace(activity, 17);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, banner.findViewById(R.id.closeIv).getVisibility());
        assertEquals(0, ((ViewGroup) banner.findViewById(R.id.adContentRl)).getChildCount());
    }

    @Test
    public void exitScreenDownloadAdShowsItsComplianceScreenThenDownloadsTheApk() throws Exception {
        // The host's click callback opens the compliance screen's pages.
        BbAdShowManager.getInstance().initAD(app, false, false, 1, false, HostActivity.class.getName(), null, null,
                (AdConfig.IApiClickCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdConfig.IApiClickCallBack.class},
                        (proxy, method, args) -> {
                            // args[4] is taken as the page URL; the privacy and permission clicks
                            // below must arrive here.
                            if (method.getName().equals("toCommonWebView")) {
                                events.add("page " + args[4]);
                            }
                            return null;
                        }), null, null);
        fetch();
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Requests the exit-screen ad, placement 2, then polls until it can be shown.
        BbAdShowManager.getInstance().requestExitScreenAd(activity, null);
        assertTrue(await(() -> BbAdShowManager.getInstance().isCanShowAd(activity, 2)));
        assertTrue(BbAdShowManager.getInstance().showExitScreenAd(activity, container, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the exit ad's image starts the compliance screen instead of a download.
        container.findViewById(R.id.ad_exit_iv).performClick();

        // The app's compliance screen shows the app's developer and version; nothing is downloaded yet.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(VAdOwnComplianceElementsActivity.class.getName(), screen.getComponent().getClassName());
        // The activity is built from the recorded intent; AdOwnComplianceElementsDialogLogic.get
        // then returns the screen logic it created.
        Robolectric.buildActivity(VAdOwnComplianceElementsActivity.class, screen).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AdOwnComplianceElementsDialogLogic screenViews = AdOwnComplianceElementsDialogLogic.get();
        assertEquals("Example Games", screenViews.getDeveloperNameView().getText().toString());
        assertEquals("1.2.0", screenViews.getVersionView().getText().toString());
        screenViews.getPrivacyView().performClick();
        screenViews.getPermissionsView().performClick();
        assertTrue(events.contains("page " + server.baseUrl() + "ad/201/privacy"));
        assertTrue(events.contains("page " + server.baseUrl() + "ad/201/permissions"));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Zero requests: viewing the compliance screen and its pages starts no download.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        // The first action view starts the download: one request to DownloadManager.
        screenViews.getActionViews().get(0).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The SDK's download record for the ad's package keeps the DownloadManager ID; that
        // request's URI is then checked against the server's APK path.
        long id = DownloadDao.getInstance(BaseDBHelper.getInstance(app)).queryAdDownloadBean(0, "com.example.dinorun", null).downloadId;
        assertEquals(server.baseUrl() + "download/dinorun.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        // The compliance screen closes once the download starts.
        assertFalse(screenViews.isShowing());
    }

    @Test
    public void newUserMinutesBlockAdsUntilTheAppWasUsedLongEnough() throws Exception {
        init();
        fetch();
        // 0.025 minutes: 1.5 s of use.
        BbAdShowManager.getInstance().getCurrentPlacementConfig(21).showAdAfteractivatedMinite = 0.025f;
        // No foreground time has been spent in HostActivity yet, so the rule blocks loading.
        assertFalse(BbAdShowManager.getInstance().isADCanLoad(21));

        // Two spans of about 1 s in the foreground of an app screen: only their sum passes.
        ActivityController<HostActivity> screen = Robolectric.buildActivity(HostActivity.class).setup();
        Thread.sleep(1100);
        screen.pause().stop();
        // One span of about 1.1 s is short of the 1.5 s needed.
        assertFalse(BbAdShowManager.getInstance().isADCanLoad(21));
        screen.start().resume();
        Thread.sleep(1100);
        screen.pause();
        // About 2.2 s in all across both spans passes 1.5 s, so placement 21 may load.
        assertTrue(BbAdShowManager.getInstance().isADCanLoad(21));
        // A rule of 0 minutes lets every user see ads.
        BbAdShowManager.getInstance().getCurrentPlacementConfig(21).showAdAfteractivatedMinite = 0;
        assertTrue(BbAdShowManager.getInstance().isADCanLoad(21));
    }

    @Test
    public void aSecondSplashRequestOnTheSameScreenIsAnsweredToItsCaller() throws Exception {
        init();
        fetch();
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The first request must load the splash (load1) before the second one is made.
        BbAdShowManager.getInstance().requestSplashAd(activity, 1920, 1080, new Status());
        assertTrue(await(() -> events.contains("load1")));
        // The screen asks again, as on a hot start; the splash helper and its ad are kept.
        List<String> again = new ArrayList<>();
        BbAdShowManager.getInstance().requestSplashAd(activity, 1920, 1080, new Status(again));
        // Either a load or a fail is accepted; the point is that the second caller's own Status
        // gets an answer.
        assertTrue(await(() -> again.contains("load1") || again.contains("fail1")));
    }
}
