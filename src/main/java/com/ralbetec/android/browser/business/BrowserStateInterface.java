/*
 * Receives a header-state message from page JavaScript and logs it. It then passes the flag to the
 * web view's bridge listener and turns scrolling back on, whatever the flag's value.
 */
package com.ralbetec.android.browser.business;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import app.log2.Logger;

@Keep
public class BrowserStateInterface {
    private WebViewFragment superWebX5IFragment;

    public BrowserStateInterface(WebViewFragment superWebX5IFragment) {
        this.superWebX5IFragment = superWebX5IFragment;
    }

    @JavascriptInterface
    public void stateMessage(boolean isHeader) {
        Logger.logWarning("===SuperWebFragment===默认刷新:isHeader = " + isHeader);
        superWebX5IFragment.getWebView().getBridgeListener().setHeaderState(isHeader);
        superWebX5IFragment.getWebView().setScrollable(true);
    }
}
