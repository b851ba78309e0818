/*
 * Static facade that routes browser requests from other modules to the browser module registered
 * with BrowserPrivacyModules. Each navigation or callback method looks the module up again on
 * every call. When no module is registered, void methods do nothing and the Fragment getters
 * return null, so callers must cope with a missing browser. The Fragment getters cast the module
 * to BBBrowser to reach its five-argument getBrowserFragment, and shorter overloads fill in
 * defaults. Style settings go to BrowserConfig, and loadUrl bypasses the module entirely by
 * sending an in-app broadcast.
 */
package com.ralbetec.android.browser;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.base.BrowserPrivacyModules;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.util.GsonUtils;

import app.config3.WebBrowserNavigator;

@Keep
public class BBBrowserManager {

    /**
     * Forwards a result to the page through the navigator; when no browser module is registered,
     * the result is dropped without error.
     */
    public static void callbackJS(String callbackUrl, String callbackMethod, String result) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.callbackJS(callbackUrl, callbackMethod, result);
    }

    public static void callbackReloadUrl(String url, String from) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        // The navigator receives the arguments as (from, url), the reverse of this method's own
        // parameter order, so keep the swap if either signature changes.
        navigator.callbackReloadUrl(from, url);
    }

    public static void finishAllBrowserActivity() {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.finishAllBrowserActivity();
    }

    /**
     * Returns null when no module is registered. Otherwise the module must be a BBBrowser, or the
     * cast throws ClassCastException. This overload fixes isPortrait to true and passes false for
     * both the second and third arguments.
     */
    public static Fragment getBrowserFragment(String url, String callbackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return null;
        return ((BBBrowser) navigator).getBrowserFragment(url, false, false, true, callbackToken);
    }

    /**
     * Lets the caller choose the orientation; the false in the second position is the only
     * difference from getBrowserFragmentNewWindow.
     */
    public static Fragment getBrowserFragment(String url, boolean isPortrait, String callBackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return null;
        return ((BBBrowser) navigator).getBrowserFragment(url, false, false, isPortrait, callBackToken);
    }

    /**
     * Example: getBrowserFragment(u) becomes getBrowserFragment(u, true, ""), which reaches the
     * module as (u, false, false, true, "").
     */
    public static Fragment getBrowserFragment(String url) {
        return getBrowserFragment(url, true, "");
    }

    public static Fragment getBrowserFragment(String url, boolean isPortrait) {
        return getBrowserFragment(url, isPortrait, "");
    }

    /**
     * Identical to getBrowserFragment(url, isPortrait, callBackToken) except that the second
     * argument passed to the module is true; it has the same null return and cast requirement.
     */
    public static Fragment getBrowserFragmentNewWindow(String url, boolean isPortrait, String callBackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return null;
        return ((BBBrowser) navigator).getBrowserFragment(url, true, false, isPortrait, callBackToken);
    }

    /**
     * Example: getBrowserFragmentNewWindow(u) reaches the module as (u, true, false, true, "").
     */
    public static Fragment getBrowserFragmentNewWindow(String url) {
        return getBrowserFragmentNewWindow(url, true, "");
    }

    public static Fragment getBrowserFragmentNewWindow(String url, boolean isPortrait) {
        return getBrowserFragmentNewWindow(url, isPortrait, "");
    }

    /**
     * This and the open* methods below each pass their arguments, in the same order, to the
     * same-named navigator method, guarded by the same null check.
     */
    public static void open(String url) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.open(url);
    }

    public static void open(String url, String callBackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.open(url, callBackToken);
    }

    public static void openNewWindow(String url) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindow(url);
    }

    public static void openNewWindow(String url, String callBackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindow(url, callBackToken);
    }

    public static void openNewWindowNotAddHeader(String url) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindowNotAddHeader(url);
    }

    public static void openNewWindowNotAddHeader(String url, String callBackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindowNotAddHeader(url, callBackToken);
    }

    public static void openNewWindowNotAddHeaderWithOrientation(String url, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindowNotAddHeaderWithOrientation(url, isPortrait);
    }

    /**
     * The token comes before the orientation flag here and in the navigator call. Overloads differ
     * by argument types, so reordering parameters would change which method a call binds to.
     */
    public static void openNewWindowNotAddHeaderWithOrientation(String url, String callBackToken, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindowNotAddHeaderWithOrientation(url, callBackToken, isPortrait);
    }

    public static void openNewWindowWithOrientation(String url, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindowWithOrientation(url, isPortrait);
    }

    public static void openNewWindowWithOrientation(String url, String callBackToken, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNewWindowWithOrientation(url, callBackToken, isPortrait);
    }

    public static void openNotAddHeader(String url) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeader(url);
    }

    public static void openNotAddHeader(String url, String callBackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeader(url, callBackToken);
    }

    public static void openNotAddHeaderAdCommonWebView(String url) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeaderAdCommonWebView(url);
    }

    public static void openNotAddHeaderAdCommonWebView(String url, String callBackToken) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeaderAdCommonWebView(url, callBackToken);
    }

    public static void openNotAddHeaderAdCommonWebViewWithOrientation(String url, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeaderAdCommonWebViewWithOrientation(url, isPortrait);
    }

    public static void openNotAddHeaderAdCommonWebViewWithOrientation(String url, String callBackToken, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeaderAdCommonWebViewWithOrientation(url, callBackToken, isPortrait);
    }

    public static void openNotAddHeaderWithOrientation(String url, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeaderWithOrientation(url, isPortrait);
    }

    public static void openNotAddHeaderWithOrientation(String url, String callBackToken, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openNotAddHeaderWithOrientation(url, callBackToken, isPortrait);
    }

    /**
     * The exit page is set on the navigator first, so it is already stored when open(url,
     * callBackToken) runs; there is no call that clears it afterwards.
     */
    public static void openWithKeySpecifyExitPage(String url, String callBackToken, String specifyExitPage) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.setKeySpecifyExitPage(specifyExitPage);
        navigator.open(url, callBackToken);
    }

    public static void openWithOrientation(String url, String callBackToken, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openWithOrientation(url, callBackToken, isPortrait);
    }

    public static void openWithOrientation(String url, boolean isPortrait) {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.openWithOrientation(url, isPortrait);
    }

    /**
     * Takes no arguments and is skipped silently when no browser module is registered.
     */
    public static void protocolRefreshWeb() {
        WebBrowserNavigator navigator = BrowserPrivacyModules.getBrowserModule();
        if (navigator == null) return;
        navigator.protocolRefreshWeb();
    }

    /**
     * 浏览器样式数据传递方式：多进程时以JSON临时保存，否则直接设置到主进程
     */
    public static void setBrowserCustomStyle(BrowserCustomStyleBean browserCustomStyleBean) {
        // A null bean throws NullPointerException here, because isMultiprocess is called before
        // any check.
        if (browserCustomStyleBean.isMultiprocess()) {
            // The persisted JSON is read back by BrowserConfig.getBrowserCustomStyleBean only in a
            // process whose singleton has no in-memory bean set.
            BrowserConfig.setTemporaryBrowserCustomStyleBean(GsonUtils.toJson(browserCustomStyleBean));
        } else {
            // This sets a field on the calling process's singleton only; static state is per
            // process, so other processes do not see this bean.
            BrowserConfig.getInstance().setMainProcessBrowserCustomStyleBean(browserCustomStyleBean);
        }
    }

    /**
     * Unlike the other methods, the token comes first here, and the browser module is not
     * consulted, so the broadcast is sent even when no module is registered.
     */
    public static void loadUrl(String callBackToken,String url) {
        Intent intent = new Intent();
        intent.setAction("load_url");
        // Setting the package limits delivery of the broadcast to receivers inside this app.
        intent.setPackage(ModuleManager.getAppContext().getPackageName());
        intent.putExtra("callbackToken", callBackToken);
        // The action "load_url" and the extra keys "callbackToken" and "url" must match what the
        // receiving side reads.
        intent.putExtra("url", url);
        ModuleManager.getAppContext().sendBroadcast(intent);
    }

}
