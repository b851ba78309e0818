/*
 * setUp initialises the modules, the avatars store and JalnoRenAd with an AdConfig whose click
 * callback records the URLs handed to toWebView. tearDown destroys the SDK and clears the DAO
 * singletons. Each test builds an AdParam.Native for placement 2, unit u1, with the unit JSON as
 * its own data. Load results go to a Listener that fills loads and counts shows and clicks, and
 * await polls the main looper until a condition holds. The first test loads an OWN unit, then
 * finds no provider for CSJ. The second shows the ad in an activity, clicks its creative button
 * and checks the limit counters and the page the host was asked to open.
 */
package com.ralbetec.jalnoren.ad.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.limit.OwnAdLimitManager;
import com.ralbetec.jalnoren.ad.own.view.OwnCommonNativeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;


/**
 * House ads through the SDK core, the way the strategy layer drives it: JalnoRenAd loads a
 * placement's OWN unit through the provider it finds by name, the helper picks a running house ad,
 * and the shown ad counts its show and click for its limits and hands its click to the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OwnProviderTest {
    private Application app;
    /**
     * Filled by ClickCallBack.toWebView with each URL the SDK asks the host to open.
     */
    private final List<String> webViews = new ArrayList<>();
    /**
     * Filled by Listener.onLoad; shows and clicks are counted by the same Listener and read inside
     * await conditions.
     */
    private final List<BAdInfo> loads = new ArrayList<>();
    private int shows;
    private int clicks;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        BBSpAvatars.getInstance().init(false);
        AdConfig config = new AdConfig();
        // The click callback is the path by which a house ad's click reaches the host, and the
        // second test reads what it recorded.
        config.setApiClickCallBack(new ClickCallBack());
        JalnoRenAd.getInstance().init(app, config);
    }

    @After
    public void tearDown() throws Exception {
        JalnoRenAd.getInstance().destroy(app);
        // The download records live in the SDK's database of this test's application.
        for (Class<?> type : new Class<?>[]{BaseDBHelper.class, DownloadDao.class}) {
            // Same reflective reset as in DownloadUtilTest: each field typed as its own class is
            // set to null.
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Escaped twice, once for the Java literal and once because it is placed inside a JSON string
     * value, so adConfig decodes to a string that itself holds JSON with link and title.
     */
    private static final String OPEN_WEB = "{\\\"link\\\":\\\"https://ad-landing.example/a\\\",\\\"title\\\":\\\"A\\\"}";

    /**
     * A unit of placement 2 with a running house ad (11) whose click does what the invoke type and
     * its config say, and one whose time is over (12).
     */
    private String unitJson(String invokeTypeCode, String adConfig) {
        // Escaped the same way, because materialLandscapeConfig is a string holding JSON with one
        // material, id 101.
        String material = "{\\\"list\\\":[{\\\"materialID\\\":101,"
                + "\\\"materialUrl\\\":\\\"https://ad-cdn.example/img/a.png\\\",\\\"materialValue\\\":1}]}";
        // invokeTypeCode and adConfig are spliced in as they are, so callers must pass text
        // already escaped for a JSON string, as OPEN_WEB is.
        return "{\"unitId\":\"u1\",\"adVertiserID\":1,\"adOwnDataList\":["
                + "{\"adID\":11,\"title\":\"Running\",\"materialType\":1,\"showType\":1,\"invokeTypeCode\":\"" + invokeTypeCode + "\","
                + "\"adConfig\":\"" + adConfig + "\","
                + "\"materialLandscapeConfig\":\"" + material + "\",\"viewUrl\":\"https://ad-track.example/view\","
                + "\"clickUrl\":\"https://ad-track.example/click\",\"deviceClickCount\":1},"
                + "{\"adID\":12,\"title\":\"Over\",\"materialType\":1,\"invokeTypeCode\":\"OpenWeb\",\"endTime\":1000,"
                + "\"materialLandscapeConfig\":\"" + material + "\"}]}";
    }

    private AdParam.Native param(AdProviderType type) {
        // The default click opens OPEN_WEB's link.
        return param(type, "OpenWeb", OPEN_WEB);
    }

    private AdParam.Native param(AdProviderType type, String invokeTypeCode, String adConfig) {
        AdParam.Native param = new AdParam.Native();
        // The limit checks later take this placement as the string "2", while the click callback
        // receives it as an int.
        param.setPlacementId("2");
        param.setAdProviderType(type);
        param.setAdUnitId("u1");
        param.setOwnData(unitJson(invokeTypeCode, adConfig));
        return param;
    }

    /**
     * Up to 100 rounds, each advancing the main looper by 100 ms and sleeping 30 ms of real time,
     * then the condition is checked once more, so a timeout shows up as a failed assertion rather
     * than an exception.
     */
    private boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return done.getAsBoolean();
    }

    @Test
    public void ownUnitLoadsItsRunningHouseAdWhileOtherNetworksHaveNoProvider() throws Exception {
        AdParam.Native param = param(AdProviderType.OWN);
        JalnoRenAd.getInstance().loadNative(app, param, new Listener());

        assertTrue(await(() -> !loads.isEmpty()));
        List<AdNativeBean> beans = loads.get(0).getAdNativeBeanListForLoad();
        // Only ad 11 is loaded; ad 12 is dropped because its end time has passed.
        assertEquals(1, beans.size());
        assertEquals("Running", beans.get(0).getContent().getTitle());
        assertEquals(AdProviderType.OWN, beans.get(0).getAdProviderType());
        // The SDK keeps the loaded result under this param.
        assertTrue(JalnoRenAd.getInstance().isNativeLoaded(app, param));

        AdParam.Native csj = param(AdProviderType.CSJ);
        JalnoRenAd.getInstance().loadNative(app, csj, new Listener());
        // No CSJ provider can be found, so the CSJ load leaves nothing loaded.
        assertNull(AdProviderLoader.loadAdProvider(app, AdProviderType.CSJ));
        assertFalse(JalnoRenAd.getInstance().isNativeLoaded(app, csj));
    }

    @Test
    public void shownHouseAdIsCountedAndItsClickOpensThePageThroughTheHost() throws Exception {
        AdParam.Native param = param(AdProviderType.OWN);
        // The host's view says which of its views take the click: here the creative button.
        param.setDefaultBaseNativeView(new OwnCommonNativeView() {
            @Override
            public List<View> getClickViewList() {
                // The creative view is expected to be the btn_native_creative button clicked
                // later, so that button alone takes the click.
                return Collections.singletonList(getCreativeView());
            }
        });
        JalnoRenAd.getInstance().loadNative(app, param, new Listener());
        assertTrue(await(() -> !loads.isEmpty()));

        // The ad is shown inside a container set as the content of a created, started and resumed
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdNativeBean bean = loads.get(0).getAdNativeBeanListForLoad().get(0);
        // showNative returns true when it accepts the bean for display; the show callback arrives
        // later, so await waits for it.
        assertTrue(JalnoRenAd.getInstance().showNative(activity, param, container, null, bean));
        assertTrue(await(() -> shows == 1));
        // The show is counted for the house ad's per-device limits.
        assertTrue(OwnAdLimitManager.getInstance().isOwnAdShowInLimit(app, "2", 11, 1));

        // The click goes through the view registered in getClickViewList, and a click on any other
        // view would not reach the listener.
        container.findViewById(com.ralbetec.jalnoren.android.R.id.btn_native_creative).performClick();
        assertTrue(await(() -> clicks == 1));
        assertEquals(1, webViews.size());
        // The URL is OPEN_WEB's link, so the OpenWeb invoke type read its page from adConfig and
        // passed it to the host.
        assertEquals("https://ad-landing.example/a", webViews.get(0));
        // One click was allowed (deviceClickCount 1), so this house ad is now over its limit.
        assertTrue(OwnAdLimitManager.getInstance().isOwnAdClickInLimit(app, "2", 11, 1));
    }

    /**
     * Only the load, show and click callbacks record anything; the failure and request callbacks
     * are left empty.
     */
    private class Listener implements IAdListener.NativeListener {
        @Override
        public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
            loads.add(adInfo);
        }

        @Override
        public void onShow(AdProviderType providerType, BAdInfo adInfo) {
            shows++;
        }

        @Override
        public void onClick(AdProviderType providerType, BAdInfo adInfo) {
            clicks++;
        }

        @Override
        public void onClose(AdProviderType providerType, BAdInfo adInfo) {
        }

        @Override
        public void onRequest(AdProviderType providerType) {
        }

        @Override
        public void onRequestFail(AdProviderType providerType, int code, String msg) {
        }

        @Override
        public void onFail(AdProviderType providerType, int code, String msg) {
        }

        @Override
        public void onFailAll(int code, String msg) {
        }

        @Override
        public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg) {
        }

        @Override
        public void setAdEventListener(BaseAdEventListener adEventListener) {
        }
    }

    /**
     * Only toWebView records anything; every other host action does nothing, and getAdMediaBean
     * returns null.
     */
    private class ClickCallBack implements AdConfig.IApiClickCallBack {
        @Override
        public void toWebView(int placementId, int adId, String title, String url, boolean isLandscape, boolean isShowTitle, String dotTag) {
            webViews.add(url);
        }

        @Override
        public void toAppBusiness(AdConfig.DeepLinkBean deepLinkBean, AdConfig.IDeepLinkBack deepLinkBack) {
        }

        @Override
        public void toApplet(int placementId, int adId, String appletType, String appletId, String appletPath, AdConfig.IToAppletCallBack callBack) {
        }

        @Override
        public void showParentCheck(int placementId, int adId, AdConfig.IDialogCallBack callBack) {
        }

        @Override
        public void toCommonWebView(String placementId, AdProviderType adProviderType, String adUnitId, String title, String url, boolean isLandscape, boolean isShowTitle) {
        }

        @Override
        public void showDownloadDialog(int placementId) {
        }

        @Override
        public void closeDownloadDialog(int placementId) {
        }

        @Override
        public AdMediaBean getAdMediaBean(int placementId) {
            return null;
        }
    }
}
