/*
 * Extends the browser package's interface of the same name with what the page's clients need: the
 * hosting fragment and context, the web view and its container, title and progress, loading
 * overlay timing, new-window and third-party-app handling, and protocol dispatch.
 */
package host;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.fragment.events.FragmentLifecycleListener;
import telrevo.TelreVoCallback;
import web.bridge.WebBridge;
import web.bridge.WebViewHelper;

/**
 * The browser page as its web view and page clients see it: URL and title, loading and error
 * overlays, new windows, third-party apps and protocols.
 */
public interface BrowserHost extends browser.BrowserHost {
    Context getContext();

    Fragment getFragment();

    /**
     * Returns the web view as a WebBridge; its WebViewHelper comes from getWebViewContainer.
     */
    WebBridge getWebView();

    WebViewHelper getWebViewContainer();

    FragmentLifecycleListener getDepthInteraction();

    TelreVoCallback getBrowserTransform();

    /** The URL the page was opened with. */
    String getUrl();

    String getTitle();

    String getCustomTitle();

    void setTitle(String title);

    int getProgress();

    int getWebViewType();

    boolean isOpenNewWindow();

    void openNewWindow(String title, String url);

    boolean isPrivacyUrl(String url);

    /** Whether the URL is the page's own (main) one. */
    boolean isMainUrl(String url);

    void setPageFinished(boolean pageFinished);

    long getLoadingTimeout();

    void showLoading();

    /**
     * The delay is in milliseconds, as its parameter name says.
     */
    void hideLoadingDelayed(long delayMillis);

    /** Reloads; with loadFailed the error view (or the local fallback page) is shown instead. */
    void reload(boolean loadFailed);

    void setShowShare(boolean showShare);

    boolean isThirdAppUrl(String appName);

    /**
     * Pairs with isThirdAppUrl, which takes only the app name.
     */
    Intent createThirdAppIntent(String url, String appName);

    /** Hands a protocol URL to the protocol library; extra names the web view it came from. */
    void execProtocol(String url, String extra);
}
