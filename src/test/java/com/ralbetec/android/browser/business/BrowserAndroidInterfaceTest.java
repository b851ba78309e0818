/*
 * Tests the browser fragment's JavaScript bridge, its menu adapter, the long-screenshot screen and
 * the file chooser. The route and deeplink host interfaces are replaced by dynamic proxies that
 * log every call into calls, and the tests read the name and arguments back with lastCall. setUp
 * opens a help page and then clears the log, so only calls made by the test itself are seen.
 * tearDown saves the normal font size before resetting the browser statics, so a changed size does
 * not carry into the next test.
 */
package com.ralbetec.android.browser.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbetec.android.browser.BrowserTestSupport;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.browser.activity.BrowserLongScreenshotActivity;
import com.ralbetec.android.browser.interactive.FontSizeChangeLayout;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;
import com.ralbetec.android.browser.webkit.client.WebkitWebChromeClient;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import browser.menu.FontSize;
import browser.menu.ShareItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserAndroidInterfaceTest {
    private static BackendServer backend;
    private final List<Object[]> calls = new ArrayList<>();
    private ActivityController<BrowserActivity> controller;
    private WebViewFragment fragment;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Records each call on a host interface as {name, args...}. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Each call is stored as an array with the method name at index 0 and then the arguments
        // in order, so onShare(a, b) becomes {"onShare", a, b}. getPackageInfo returns a fixed
        // bean. Other methods return false when the return type is boolean and null otherwise,
        // because returning null for a primitive result would throw.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Object[] call = new Object[(args == null ? 0 : args.length) + 1];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            if (method.getName().equals("getPackageInfo")) {
                RouteResultPackageInfoBean bean = new RouteResultPackageInfoBean();
                bean.packageName = "com.example.tv";
                bean.versionCode = 116;
                return bean;
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @Before
    public void setUp() {
        BrowserTestSupport.init(recorder(IBrowserRouteInterface.class), recorder(IDeeplinkProtocolInterface.class));
        controller = BrowserTestSupport.open(backend.baseUrl() + "AccountH5/Help");
        fragment = BrowserTestSupport.fragment(controller.get());
        // init and open already make calls on the proxies; clearing here keeps them out of every
        // test's assertions.
        calls.clear();
    }

    @After
    public void tearDown() throws Exception {
        FontSize.saveFontSize(FontSize.NORMAL.getValue());
        BrowserTestSupport.reset();
    }

    private Object[] lastCall(String name) {
        // The search runs from the newest entry, so a method called twice gives its latest
        // arguments; it returns null if the method was never called.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(name)) {
                return calls.get(i);
            }
        }
        return null;
    }

    @Test
    public void openProtocolRoutesJalnorenCallsToTheirHandlerAndClientParamsToThePage() {
        BrowserAndroidInterface bridge = new BrowserAndroidInterface(fragment);

        // The answer comes back synchronously with code 1. data holds the proxy's bean serialised
        // as a JSON string, so it is parsed a second time to read packageName.
        JsonObject answer = JsonParser.parseString(bridge.openProtocol("jalnoren://app/getPackageInfo")).getAsJsonObject();
        assertEquals(1, answer.get("code").getAsInt());
        JsonObject data = JsonParser.parseString(answer.get("data").getAsString()).getAsJsonObject();
        assertEquals("com.example.tv", data.get("packageName").getAsString());

        // The JSON after "?" is unpacked into arguments, so source "web" arrives as the first
        // argument. An empty object and an empty protocol string both answer code 2.
        bridge.openProtocol("jalnoren://account/toMemberCenter?{\"source\":\"web\"}");
        assertEquals("web", lastCall("toMemberCenter")[1]);
        assertEquals(2, JsonParser.parseString(bridge.openProtocol("jalnoren://account/toMemberCenter?{}"))
                .getAsJsonObject().get("code").getAsInt());
        assertEquals(2, JsonParser.parseString(bridge.openProtocol("")).getAsJsonObject().get("code").getAsInt());

        String target = backend.baseUrl() + "AccountH5/Target";
        // A client-style string without a scheme is answered with code 1 and loads its url target
        // in this same web view.
        assertEquals(1, JsonParser.parseString(bridge.openProtocol("Client=target&type=inner&isheader=0&url=" + target))
                .getAsJsonObject().get("code").getAsInt());
        assertEquals(target, shadowOf((WebView) fragment.getWebView().getWebView()).getLastLoadedUrl());

        bridge.logoutAccount();
        assertTrue(lastCall("logoutAccount") != null);
        // The proxy returns false for every boolean method, so the one queried name is reported as
        // not installed.
        assertEquals("[false]", bridge.checkAppIsInstalled(new String[]{"taobao"}));
        assertEquals(controller.get().getPackageName(),
                JsonParser.parseString(bridge.getInfo()).getAsJsonObject().get("packageName").getAsString());

        // closeBrowsers finishes the hosting activity right away, with no looper idle needed
        // before the check.
        bridge.closeBrowsers();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void menuCopiesSharesAndChangesTheFontSize() {
        BrowserMenuItemAdapter adapter = new BrowserMenuItemAdapter(fragment);
        String link = backend.baseUrl() + "AccountH5/Help";

        // copylink puts the link itself on the system clipboard and makes no call to the share
        // interface.
        adapter.onMenuItemClick(new ShareItem("copylink", link, ""));
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // share targets without a subtitle get "/" before they go to the share interface
        adapter.onMenuItemClick(new ShareItem("weixin", link, "title"));
        // In the recorded onShare call, index 1 is the target id, 3 is the link and 7 is the
        // subtitle slot.
        Object[] share = lastCall("onShare");
        assertEquals("weixin", share[1]);
        assertEquals(link, share[3]);
        assertEquals("/", share[7]);

        FontSizeChangeLayout layout = new FontSizeChangeLayout(fragment);
        ((SeekBar) layout.findViewById(R.id.change_font_size_seekbar)).setProgress(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FontSize.LARGEST.getValue(), FontSize.getFontSize());
        WebView webView = (WebView) fragment.getWebView().getWebView();
        assertEquals(FontSize.LARGEST.getValue(), webView.getSettings().getTextZoom());
    }

    @Test
    public void longScreenshotScreenHandsTheFileToTheChosenTarget() throws Exception {
        File shot = new File(controller.get().getCacheDir(), "longscreen/tmp.jpg");
        shot.getParentFile().mkdirs();
        // A 2048-byte file is written under the cache dir's longscreen folder; the screen receives
        // only its path through the intent extra.
        Files.write(shot.toPath(), new byte[2048]);
        Intent intent = new Intent().putExtra("long_screenshot_file_path", shot.getPath());
        BrowserLongScreenshotActivity screen = Robolectric.buildActivity(BrowserLongScreenshotActivity.class, intent).setup().get();

        RecyclerView targets = screen.findViewById(R.id.screenshot_share_recyclerview);
        // no share app is installed, so only the album is offered
        assertEquals(1, targets.getAdapter().getItemCount());
        // Tapping the only target reports "album" and the file path to the route interface, then
        // finishes the screen.
        targets.getChildAt(0).performClick();
        assertEquals("album", lastCall("longScreenshotOperate")[1]);
        assertEquals(shot.getPath(), lastCall("longScreenshotOperate")[2]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileChooserGetsThePickedFileOrNothing() {
        WebkitWebChromeClient chrome = (WebkitWebChromeClient) fragment.getWebView().getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");

        // Request code 1001 is the picker path: an OK result with data delivers that uri as the
        // only array element.
        chrome.onShowFileChooser(null, callback, null);
        fragment.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answers.get(0)[0]);

        chrome.onShowFileChooser(null, callback, null);
        // A cancelled pick still answers the callback, but with null instead of an array.
        fragment.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        // a camera result without a captured photo answers with no file
        chrome.onShowFileChooser(null, callback, null);
        fragment.onActivityResult(1002, Activity.RESULT_OK, null);
        assertNull(answers.get(2));
    }
}
