/*
 * Robolectric tests that drive the in-app browser screen through BBBrowserManager and
 * BrowserTestSupport against one local BackendServer, which is shared by the whole class. Each
 * test opens a BrowserActivity at a backend URL and reaches its WebViewFragment. It then checks
 * the WebView's last loaded URL, the visibility of views, the registered receivers or the started
 * services. The server starts once before all tests and stops after all of them. The support state
 * is set up before each test and reset after it, so every test starts from the same state.
 */
package com.ralbetec.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.browser.business.WebViewFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBBrowserTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        // Paired with reset() in tearDown, so each test opens its browser from the same starting
        // state.
        BrowserTestSupport.init(null, null);
    }

    @After
    public void tearDown() throws Exception {
        BrowserTestSupport.reset();
    }

    private static WebView webView(WebViewFragment fragment) {
        // Unwraps twice: the fragment's getWebView gives a wrapper whose getWebView gives the
        // view, and the cast to WebView lets shadowOf return the shadow that records the last
        // loaded URL.
        return (WebView) fragment.getWebView().getWebView();
    }

    @Test
    public void openShowsThePageWithTitleBarAndStartsTheKeepAliveService() {
        String url = backend.baseUrl() + "Account/ProductPrivacy";
        ActivityController<BrowserActivity> controller = BrowserTestSupport.open(url);
        WebViewFragment fragment = BrowserTestSupport.fragment(controller.get());

        assertEquals(url, shadowOf(webView(fragment)).getLastLoadedUrl());
        // a privacy page shows the loading overlay at once
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.browser_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.browser_toolbar_layout).getVisibility());
        TextView provider = controller.get().findViewById(R.id.more_menu_title);
        assertTrue(provider.getText().toString().contains("127.0.0.1"));

        // Moves the main looper's clock on by one second, so work posted with a delay of up to a
        // second runs before the started services are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BrowserActiveService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void clientUrlOpensItsTargetWithoutHeaderAndEmptyUrlOpensNothing() {
        // An empty URL must start nothing; getNextStartedActivity returns null when no activity
        // was started.
        BBBrowserManager.open("");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String target = backend.baseUrl() + "AccountH5/Help";
        // The real target travels in the url parameter of the go link, with isheader=0; the
        // fragment is expected to hold and load the target itself, not the go link, and to have
        // url_is_header false.
        ActivityController<BrowserActivity> controller = BrowserTestSupport.open(
                backend.baseUrl() + "go?Client=target&type=inner&url=" + target + "&isheader=0");
        WebViewFragment fragment = BrowserTestSupport.fragment(controller.get());
        assertEquals(target, fragment.getUrl());
        assertFalse(fragment.getArguments().getBoolean("url_is_header"));
        assertEquals(target, shadowOf(webView(fragment)).getLastLoadedUrl());
    }

    @Test
    public void broadcastsRunScriptsForTheirOwnPageOnlyAndFinishTheScreen() {
        ActivityController<BrowserActivity> controller = BrowserTestSupport.open(backend.baseUrl() + "AccountH5/Help");
        WebViewFragment fragment = BrowserTestSupport.fragment(controller.get());
        WebView webView = webView(fragment);

        // The page's token as a string addresses this page; the single quote in the JSON is
        // expected escaped as \' so the single-quoted argument of the javascript: URL stays whole.
        BBBrowserManager.callbackJS("" + fragment.getWebView().getToken(), "onResult", "{\"a\":\"it's\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onResult('{\"a\":\"it\\'s\"}')", shadowOf(webView).getLastLoadedUrl());

        // A token that belongs to no open page: the last loaded URL must stay the script from the
        // call above.
        BBBrowserManager.callbackJS("12345", "other", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onResult('{\"a\":\"it\\'s\"}')", shadowOf(webView).getLastLoadedUrl());

        String next = backend.baseUrl() + "AccountH5/Next";
        // The reload is expected to reach this page even though its second argument is empty.
        BBBrowserManager.callbackReloadUrl(next, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, shadowOf(webView).getLastLoadedUrl());

        // The finish request is handled on the main looper, so it is idled before isFinishing is
        // checked.
        BBBrowserManager.finishAllBrowserActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void belowApi33OnlyThisAppsBroadcastsReachThePage() {
        // The real level is saved here and restored in finally, so later tests see it even when an
        // assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API 32, the last level below 33.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            ActivityController<BrowserActivity> controller = BrowserTestSupport.open(backend.baseUrl() + "AccountH5/Help");
            WebViewFragment fragment = BrowserTestSupport.fragment(controller.get());
            String permission = null;
            // Scans every registered receiver; if more than one listens for load_url, the last one
            // found decides the permission.
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (wrapper.intentFilter.hasAction("load_url")) {
                    permission = wrapper.broadcastPermission;
                }
            }
            // Below API 33 the receiver is expected to be guarded by the package-name permission,
            // so only this app's broadcasts reach it; the load that follows shows that such a
            // broadcast still gets through.
            assertEquals(controller.get().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", permission);

            String next = backend.baseUrl() + "AccountH5/Next";
            BBBrowserManager.loadUrl("" + fragment.getWebView().getToken(), next);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(next, shadowOf(webView(fragment)).getLastLoadedUrl());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void networkErrorShowsRetryAndBackClosesWhenOffline() throws Exception {
        ActivityController<BrowserActivity> controller = BrowserTestSupport.open(backend.baseUrl() + "AccountH5/Help");
        BrowserActivity activity = controller.get();
        View error = activity.findViewById(R.id.browser_loading_error_layout);

        // setPackage keeps the broadcast within this app, as the receiver requires.
        Intent netError = new Intent("show_view_net_error_action").setPackage(activity.getPackageName());
        activity.sendBroadcast(netError);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());

        Thread.sleep(600); // reloads within 500 ms of the last one are dropped
        activity.findViewById(R.id.browser_loading_error_btn).performClick();
        assertEquals(View.GONE, error.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline, and Back is then expected to be
        // consumed and to finish the screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
