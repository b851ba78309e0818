/*
 * Exposes methods that page JavaScript can call on the fragment's web view. Each method reads from
 * or acts on the fragment, and results go back as JSON strings. The constructor caches the web
 * view's client, so the fragment's web view and its client must already exist before this object
 * is built.
 */
package com.ralbetec.android.browser.business;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.routetable.pojo.AppInfos;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.GsonUtils;

import host.BrowserHostActivity;
import app.fragment.events.FragmentLifecycleListener;
import app.jsbridge.core.RouteBuilder;
import app.jsbridge.core.RouteResponses;
import app.log2.Logger;
import app.share.ShareItemParser;
import app.share.ThirdAppHelper;
import webclient.BrowserX5WebViewClient;

import java.util.ArrayList;

@Keep
public class BrowserAndroidInterface {
    private WebViewFragment superWebX5IFragment;
    private BrowserX5WebViewClient browserX5WebViewClient;

    public BrowserAndroidInterface(WebViewFragment superWebX5IFragment) {
        this.superWebX5IFragment = superWebX5IFragment;
        this.browserX5WebViewClient = superWebX5IFragment.getWebView().getWebViewClient();
    }

    /**
     * 识别目标包名url是否安装
     */
    @JavascriptInterface
    public String checkAppIsInstalled(String[] packageNameList) {
        // The result lines up index by index with the input. For example, ["a","b"] with only "b"
        // installed gives [false,true], and an empty input gives an empty array.
        boolean[] res = new boolean[packageNameList.length];
        for (int i = 0; i < packageNameList.length; i++) {
            res[i] = ThirdAppHelper.getInstance().isAppInstalled(superWebX5IFragment.getContext(), packageNameList[i]);
        }
        return GsonUtils.toJson(res);
    }

    @JavascriptInterface
    public void closeBrowsers() {
        try {
            // If the style supplies a depth-interaction listener whose shouldTrack returns true
            // for this fragment, the method returns and nothing closes. Any exception here, such
            // as a missing style, is printed and the close goes ahead.
            FragmentLifecycleListener listener = superWebX5IFragment.getStyleApplier().getStyle().getiBrowserDepthInteraction();
            if (listener != null) {
                if (listener.shouldTrack(superWebX5IFragment)) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = superWebX5IFragment.getHostActivity();
        // A dedicated host activity is finished as a whole. Otherwise only the fragment's
        // back-stack entry is popped.
        if (activity instanceof BrowserHostActivity) {
            activity.finish();
        } else {
            if (superWebX5IFragment.getFragmentManager() != null) {
                superWebX5IFragment.getFragmentManager().popBackStack();
            }
        }
    }

    @JavascriptInterface
    public String getInfo() {
        // Builds the info from the installed subset of AppInfos.map, an empty second list and this
        // app's package name.
        return GsonUtils.toJson(
                AppInfos.build(
                        ThirdAppHelper.getInstance().filterInstalledApps(superWebX5IFragment.getContext(), AppInfos.map)
                        , new ArrayList<>(),
                        superWebX5IFragment.getContext().getPackageName()));
    }

    @JavascriptInterface
    public void logoutAccount() {
        IDeeplinkProtocolInterface deeplinkInterface = RouteBuilder.getDeeplinkInterface();
        if (deeplinkInterface != null) {
            deeplinkInterface.logoutAccount();
        }
    }

    @JavascriptInterface
    public String openProtocol(String url) {
        // A null or empty URL gets an invalid-params response and is not routed.
        if (TextUtils.isEmpty(url)) {
            return GsonUtils.toJson(RouteResponses.invalidParams());
        }
        //处理clientParam协议
        if (url.startsWith("Client=")) {
            // Strings that start with the client-parameter prefix are handled by the web view
            // client and never reach the router.
            browserX5WebViewClient.handleClientParam(url);
            return new Gson().toJson(RouteResponses.success());

        } else if (url.equals("jalnoren://util/closeWebClick")) {
            // Closing does not end the method; the same URL is still passed to the router below.
            closeBrowsers();
        }

        // The client's hash code is passed as a string alongside the URL.
        return new RouteBuilder("3").navigate(url, "" + browserX5WebViewClient.hashCode()).toResultJson();
    }


    @JavascriptInterface
    public void onMenuShare(String shareStr) {
        Logger.logWarning("===BrowserAndroidInterfacce==onMenuShare==" + shareStr);
        // The parsed items replace the fragment's current menu entries.
        superWebX5IFragment.setMenuItems(ShareItemParser.parseShareItems(shareStr));
    }
}
