package com.ralbetec.android.ad.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.IFetchAdConfig;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.base.ServiceModule;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.internal.activity.BBAdWebViewActivity;
import com.ralbetec.jalnoren.ad.strategy.AdStrategyTestSupport;
import com.ralbetec.jalnoren.ad.strategy.api.JalnoRenAdStrategy;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.network.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import app.config3.DeviceInfoProvider;
import backend.BackendServer;

/**
 * The ad SDK as its host app starts and uses it (nothing in this app does): the host registers its
 * "signature" key module, initialises the SDK through BbAdShowManager.initAD with the app's
 * Application and a click callback that opens BBAdWebViewActivity, fetches the placements from the
 * backend stand-in and shows the splash, a banner and an interstitial in one of its screens.
 * Run it with `mvn -B test -Dtest=AdHostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHostExample {
    /**
     * Started inside each test and stopped in tearDown.
     */
    private BackendServer server;
    private Application app;
    /**
     * The ordered log of callbacks that the assertions and the await conditions read.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The host's key module, with the manifest's stand-in keys. Its AES is Base64 of the plain bytes,
     * the form that the ad server stand-in reads and writes.
     */
    public static class HostKeys implements ServiceModule<DeviceInfoProvider>, DeviceInfoProvider {
        @Override
        public DeviceInfoProvider getIModuleImpl() {
            return this;
        }

        @Override
        public String[] listDependencies() {
            // The module depends on no other module.
            return new String[0];
        }

        /**
         * Falls back to "" when the package is not found.
         */
        @Override
        public String getPackageVersion(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }

        @Override
        public String getMetaData(Context context, String key) {
            try {
                return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString(key);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /**
         * The key comes from the manifest meta-data entry business_xxtea_key.
         */
        @Override
        public String getXxteaKey(Context context) {
            return getMetaData(context, "business_xxtea_key");
        }

        @Override
        public String getDeviceId(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        @Override
        public String getConfigString(String plainText, String key) {
            // The key is ignored: the text's bytes in the platform charset are Base64-encoded on
            // one line, since NO_WRAP adds no line breaks.
            return android.util.Base64.encodeToString(plainText.getBytes(), android.util.Base64.NO_WRAP);
        }

        @Override
        public String getSignedValue(String cipherText, String key) {
            // The reverse of getConfigString; DEFAULT decoding also accepts text with line breaks.
            return new String(android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT));
        }
    }

    @After
    public void tearDown() throws Exception {
        // The strategy support is stopped, then the static mImpl is cleared so the next
        // getInstance builds a new manager, the signature module is removed, the backend is
        // stopped and the start state is reset.
        AdStrategyTestSupport.stop();
        Field impl = BbAdShowManager.class.getDeclaredField("mImpl");
        impl.setAccessible(true);
        impl.set(null, null);
        Field modules = Class.forName("com.ralbetec.android.base.DefaultModuleRegistry").getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("signature");
        BackendStandIn.stop(server);
        AppStartState.reset();
    }

    /** Runs the UI queue, and lets the SDK's threads work, until the condition holds or 20 s pass. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 100 ms idle plus 100 ms sleep, about 20 s in all; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What a view shows: its texts and its images, depth first. */
    private static List<String> shows(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Non-empty text is listed as it is; an image counts only when it holds a BitmapDrawable,
        // and it is listed by the resource name of its id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            out.add(view.getResources().getResourceEntryName(view.getId()) + " (picture)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void hostShowsTheSplashABannerAndAnInterstitial() throws Exception {
        server = BackendStandIn.start();
        app = RuntimeEnvironment.getApplication();
        ModuleManager.addModule("signature", new HostKeys());
        // Only toWebView acts, opening BBAdWebViewActivity with its fourth argument as the url;
        // every other method returns null.
        AdConfig.IApiClickCallBack clicks = (AdConfig.IApiClickCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdConfig.IApiClickCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("toWebView")) {
                        BBAdWebViewActivity.openWeb(app, (String) args[3], null);
                    }
                    return null;
                });
        // The product id is read from the manifest meta-data, as the host passes it to initAD.
        int productId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getInt("business_product_id");
        BbAdShowManager.getInstance().initAD(app, false, false, productId, false, BbAdShowManagerTest.HostActivity.class.getName(),
                null, null, clicks, null, null);
        // The first event is "placements" on success or the error text on failure; the await below
        // waits for either.
        BbAdShowManager.getInstance().fetchADConfig(app, new IFetchAdConfig() {
            @Override
            public void getAdConfigSuccess() {
                events.add("placements");
            }

            @Override
            public void getAdConfigFailed(String error) {
                events.add(error);
            }
        });
        await(() -> !events.isEmpty());
        Set<Integer> placements = new TreeSet<>(BbAdShowManager.getInstance().getCurrentPlacementMap().keySet());
        System.out.println("== placements: " + placements);
        // The sorted placement ids must include 1, 17 and 21; 17 is the banner and 21 the
        // interstitial used below.
        assertTrue(placements.containsAll(Arrays.asList(1, 17, 21)));

        // The splash, in a screen of the host's.
        Activity activity = Robolectric.buildActivity(BbAdShowManagerTest.HostActivity.class).setup().get();
        // The splash sits in its own container, so its dismissal can be checked by the screen
        // becoming empty.
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        FrameLayout splash = new FrameLayout(activity);
        screen.addView(splash);
        BbAdShowManager.getInstance().requestSplashAd(activity, 1920, 1080, new IAdLoadStatus() {
            @Override
            public void onLoadSuccess(int adPlaceType, BAdInfo adInfo) {
                // The splash is shown only after it has loaded, into the splash container.
                BbAdShowManager.getInstance().showSplashAd(activity, splash);
            }

            @Override
            public void onLoadFail(int adPlaceType, String code, String desc, String platformCode, String platformMsg) {
                events.add("splash failed: " + code + " " + desc);
            }

            @Override
            public void onAdShow(int adPlaceType, BAdInfo adInfo) {
                // Logs the house ad's title and image list; this becomes the second event, after
                // "placements".
                events.add("house ad \"" + adInfo.getAdNativeBean().getContent().getTitle() + "\" "
                        + adInfo.getAdNativeBean().getContent().getImgList());
            }

            @Override
            public void onAdClick(int adPlaceType, BAdInfo adInfo) {
            }

            @Override
            public void onAdDismiss(int adPlaceType, String reason, BAdInfo adInfo) {
                screen.removeView(splash);
            }
        });
        // A second event can be a load failure or a show, and the next assertion requires the show
        // of the "Splash" ad.
        await(() -> events.size() > 1);
        System.out.println("== splash shows: " + events.get(1) + ": " + shows(splash));
        assertTrue(events.get(1).startsWith("house ad \"Splash\""));
        // It ends when its 5 s are over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // onAdDismiss removed the splash container, leaving the screen empty.
        assertEquals(0, screen.getChildCount());

        FrameLayout banner = new FrameLayout(activity);
        screen.addView(banner);
        // Placement 17 is shown in its own container.
        BbAdShowManager.getInstance().showBanner(activity, banner, 17, 0, null);
        // Waits until the banner layout is inflated and its parentRl shows text or a picture.
        await(() -> banner.findViewById(R.id.ad_banner_icon) != null && !shows(banner.findViewById(R.id.parentRl)).isEmpty());
        System.out.println("== banner shows: " + shows(banner.findViewById(R.id.parentRl)));
        // The click goes through the proxy's toWebView, whose openWeb starts the activity that
        // Robolectric records as the next started one.
        banner.findViewById(R.id.parentRl).performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(BBAdWebViewActivity.class.getName(), click.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(BBAdWebViewActivity.class, click).setup().get();
        String page = shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        System.out.println("== banner click opens: " + web.getLocalClassName() + " " + page);
        assertEquals(server.baseUrl() + "ad/1701", page);

        // The interstitial may show 10 s after it is requested; the user closes it.
        BbAdShowManager.getInstance().requestInsertScreenAd(activity);
        // Polls placement 21 until the SDK says it may be shown.
        await(() -> BbAdShowManager.getInstance().isCanShowAd(activity, 21));
        // true means the SDK accepted the show call.
        assertTrue(BbAdShowManager.getInstance().showInsertScreenAd(activity, new IInsertScreenStatusCallback() {
            @Override
            public void onInsertScreenShowCallback() {
                events.add("interstitial shown");
            }

            @Override
            public void onInsertScreenCloseCallback() {
                events.add("interstitial closed");
            }
        }));
        await(() -> events.contains("interstitial shown"));
        // Runs 3 s of main-looper time before reading what the interstitial displays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The parent of ad_insert_iv is the interstitial's layout, which is what gets printed.
        View interstitial = (View) activity.findViewById(R.id.ad_insert_iv).getParent();
        System.out.println("== interstitial shows: " + shows(interstitial));
        // The close button fires onInsertScreenCloseCallback, which the await below waits for.
        activity.findViewById(R.id.ad_insert_iv_close).performClick();
        await(() -> events.contains("interstitial closed"));
        // Past the 500 ms in which a show call is taken for a double call, a second one is refused by the interval.
        Thread.sleep(600);
        // The second show is refused, and the time left is above zero.
        assertFalse(BbAdShowManager.getInstance().showInsertScreenAd(activity));
        assertTrue(JalnoRenAdStrategy.getBPlacementConfig("21").canShowByShowInterval > 0);
        // Both values are in milliseconds and printed in seconds: a showIntervalLimit of 60000
        // would print as 60 s.
        System.out.println("== second interstitial: refused (one show per "
                + BbAdShowManager.getInstance().getCurrentPlacementConfig(21).showIntervalLimit / 1000 + " s, "
                + JalnoRenAdStrategy.getBPlacementConfig("21").canShowByShowInterval / 1000 + " s left)");

        // Going to the background sends the SDK's stats.
        int sent = server.uploads().size();
        // The upload count taken before backgrounding makes the await wait for a new batch, which
        // is then uploads().get(sent).
        BbAdShowManager.getInstance().onBackground();
        await(() -> server.uploads().size() > sent);
        Map<String, int[]> places = new TreeMap<>();
        for (JsonElement place : server.uploads().get(sent).getAsJsonArray("adPlaces")) {
            // Sums shows, clicks and manual closes per adPlaceID, since one id may appear in
            // several entries; TreeMap prints the ids sorted.
            int[] counts = places.computeIfAbsent(place.getAsJsonObject().get("adPlaceID").getAsString(), id -> new int[3]);
            counts[0] += place.getAsJsonObject().get("showCount").getAsInt();
            counts[1] += place.getAsJsonObject().get("clickCount").getAsInt();
            counts[2] += place.getAsJsonObject().get("manualCloseCount").getAsInt();
        }
        StringBuilder stats = new StringBuilder();
        places.forEach((id, counts) -> stats.append(String.format(" [%s: %d shown, %d clicked, %d closed]", id, counts[0], counts[1], counts[2])));
        System.out.println("== stats upload: batch " + (sent + 1) + " (on going to the background):" + stats);
        // Placement 21 was shown once: the refused second call is not counted.
        assertEquals(1, places.get("21")[0]);
    }

    /** Continue on a page's certificate warning holds for that host only: another host is asked again. */
    @Test
    public void certificateWarningAcceptedForOneHostIsAskedAgainForAnother() throws Exception {
        server = BackendStandIn.start();
        // The web page opens on ad-a.example, so its WebViewClient is the one being tested.
        Activity web = Robolectric.buildActivity(BBAdWebViewActivity.class,
                new Intent().putExtra("url", "https://ad-a.example/1")).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // A self-signed certificate, passed with SSL_UNTRUSTED for each url.
        SslCertificate certificate = new SslCertificate("self", "self", "", "");
        // Two urls on host ad-a and one on ad-b; only the first warning is accepted.
        for (String url : new String[]{"https://ad-a.example/1", "https://ad-a.example/2", "https://ad-b.example/3"}) {
            // The activity's WebViewClient is called directly, with a handler whose proceed logs
            // the url.
            shadowOf(view).getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
                @Override
                public void proceed() {
                    events.add("proceed " + url);
                }
            }, new SslError(SslError.SSL_UNTRUSTED, certificate, url));
            // Idling lets a warning dialog appear before it is looked for.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // After the first warning is accepted it is no longer showing, so a warning is logged
            // only when a new dialog is up.
            if (warning != null && warning.isShowing()) {
                events.add("warning " + url);
                if (url.endsWith("/1")) {
                    // The positive button stands for continuing on /1.
                    warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        // /1 is warned and then proceeds, /2 on the same host proceeds without a warning, and /3
        // on ad-b is warned again and never proceeds.
        assertEquals(Arrays.asList("warning https://ad-a.example/1", "proceed https://ad-a.example/1",
                "proceed https://ad-a.example/2", "warning https://ad-b.example/3"), events);
    }
}
