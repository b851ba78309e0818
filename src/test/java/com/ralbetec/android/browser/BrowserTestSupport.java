/*
 * Test helpers for the browser module. Call init before open and reset after each test. open
 * drives the facade and turns the activity start it records into a real BrowserActivity whose
 * fragment can be fetched by tag. reset uses reflection to clear the BBBrowser and BrowserConfig
 * singletons and the "browser" registry entry, and sets both route builder interfaces back to
 * null.
 */
package com.ralbetec.android.browser;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.browser.business.WebViewFragment;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.spavatars.library.BBSpAvatars;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import app.jsbridge.core.RouteBuilder;
import app.webview.WebViewInitializer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the browser module as the app's init does, opens pages, and clears the statics it set. */
public final class BrowserTestSupport {
    private BrowserTestSupport() {
    }

    public static void init(IBrowserRouteInterface route, IDeeplinkProtocolInterface deeplink) {
        Application app = RuntimeEnvironment.getApplication();
        // The context goes in first because the persist module and BBBrowser are set up right
        // after it.
        ModuleManager.setContext(app);
        // the style and font size the browser keeps go through the persist module
        BBSpAvatars.getInstance().init(false);
        // route and deeplink may be null; they are passed through unchanged to the route builder
        // setup.
        BBBrowser.with(app, false).setWebViewFactory(new WebViewInitializer())
                .setRouteInterface(route).setDeeplinkProtocol(deeplink).start();
    }

    /** Opens the URL through the facade and builds the browser screen the facade started. */
    public static ActivityController<BrowserActivity> open(String url) {
        BBBrowserManager.open(url);
        // The facade only records an activity start. Building from that intent and calling setup
        // runs create, start and resume, so the fragment exists when the controller is returned.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, started).setup();
    }

    public static WebViewFragment fragment(FragmentActivity activity) {
        // The fragment is looked up by its class name used as the tag; the result is null if the
        // screen has not added it.
        return (WebViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WebViewFragment.class.getName());
    }

    @SuppressWarnings("unchecked")
    public static void reset() throws Exception {
        set(BBBrowser.class, "bbBrowser", null);
        set(BrowserConfig.class, "instance", null);
        // DefaultModuleRegistry is reached by name and its static modules map is edited directly,
        // so the next init starts with no "browser" entry.
        Field modules = Class.forName("com.ralbetec.android.base.DefaultModuleRegistry").getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<String, Object>) modules.get(null)).remove("browser");
        RouteBuilder.setRouteInterface(null);
        RouteBuilder.setDeeplinkInterface(null);
    }

    /**
     * A null target in Field.set works only for static fields, so this helper only clears statics.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
