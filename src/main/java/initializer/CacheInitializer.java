/*
 * Wraps a system WebView behind the WebBridge interface the browser page talks to. The constructor
 * makes the view with JavaScript and DOM storage on. attachContainer then binds it to a page,
 * installs the page's view and chrome clients, adds it to the container and starts the first load.
 * Events come back through bridgeListener, which drives the page's title, loading indicator and
 * reload. Loads go through urlLoader, which remembers the last header map so refresh can send it
 * again, and onDestroy detaches and destroys the view.
 */
package initializer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.collection.SimpleArrayMap;

import com.ralbetec.android.browser.webkit.client.BrowserWebViewClient;
import com.ralbetec.android.browser.webkit.client.WebkitWebChromeClient;
import com.ralbetec.android.protocollibrary.header.BrowserTransformBean;

import java.util.HashMap;
import java.util.Map;

import browser.BrowserHost;
import telrevo.TelreVoCallback;
import web.bridge.WebBridge;
import web.bridge.WebBridgeListener;
import webclient.BrowserX5WebViewClient;
import webclient.FileChooserHost;

/**
 * The system WebView behind the browser page: WebViewInitializer creates one per page, and
 * attaching it to the page's container starts loading the page's URL.
 */
public class CacheInitializer implements WebBridge {
    private final WebView webView;
    /**
     * Set only by attachContainer; the listener callbacks below call into it without a null check,
     * so they rely on attach having run first.
     */
    private host.BrowserHost page;
    private BrowserWebViewClient webViewClient;
    private WebkitWebChromeClient webChromeClient;
    private boolean attached;
    private boolean scrollable = true;
    /** Whether the page's loads carry the client header (the page's answer to the state message). */
    private boolean headerState = true;
    /**
     * Headers of the most recent header load, replaced on each loadUrlWithHeader and reused by
     * refresh.
     */
    private Map<String, String> headers = new HashMap<>();

    private final WebBridge.UrlLoader urlLoader = new WebBridge.UrlLoader() {
        @Override
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        @Override
        public void loadUrlWithHeader(String url) {
            // The page's transform may rewrite the URL and fill in the headers; without a page or
            // transform the URL is loaded as given with an empty header map.
            BrowserTransformBean bean = new BrowserTransformBean();
            bean.setUrl(url);
            TelreVoCallback transform = page != null ? page.getBrowserTransform() : null;
            if (transform != null) {
                transform.onBrowserTransform(bean);
            }
            // Kept in the field so a later refresh repeats the same headers.
            headers = bean.getHeadersMap() != null ? bean.getHeadersMap() : new HashMap<>();
            webView.loadUrl(bean.getUrl(), headers);
        }

        @Override
        public void reload() {
            webView.reload();
        }
    };

    private final WebBridgeListener bridgeListener = new WebBridgeListener() {
        @Override
        public void onReady() {
        }

        @Override
        public void onTitle(String title) {
            page.setTitle(title);
        }

        @Override
        public void onLoading(boolean beginOrFinish) {
            // True marks a load starting and shows the indicator; false hands hiding to the page's
            // delayed hide.
            if (beginOrFinish) {
                page.showLoading();
            } else {
                page.hideLoadingDelayed(1L);
            }
        }

        @Override
        public void onUrlChanged(String newUrl) {
        }

        @Override
        public void onError(TelreVoCallback cb) {
            // Any reported error makes the page reload itself.
            page.reload(true);
        }

        @Override
        public void setHeaderState(boolean isHeader) {
            headerState = isHeader;
        }

        @Override
        public void refresh() {
            // A plain reload does not send the extra headers again.
            if (headerState && webView.getUrl() != null) {
                // With headers on and a known URL, the current URL is loaded again with the saved
                // map; otherwise it falls back to a plain reload.
                webView.loadUrl(webView.getUrl(), headers);
            } else {
                webView.reload();
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public CacheInitializer(Context context) {
        // The view is built with the context passed in, before any page is known; its clients are
        // set later in attachContainer.
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Moves are swallowed while the page is not scrollable.
        webView.setOnTouchListener((v, event) -> !scrollable && event.getAction() == android.view.MotionEvent.ACTION_MOVE);
    }

    @Override
    public void setTag(Object o) {
        webView.setTag(o);
    }

    @Override
    public FileChooserHost getWebChromeClient() {
        return webChromeClient;
    }

    @Override
    public BrowserX5WebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public void attachContainer(ViewGroup view, BrowserHost container) {
        // The container is cast to the page type this class uses, so a container of another type
        // throws ClassCastException.
        page = (host.BrowserHost) container;
        webViewClient = new BrowserWebViewClient(page);
        webChromeClient = new WebkitWebChromeClient(page, page.getFragment().getActivity());
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Fills the container in both directions.
        view.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        attached = true;
        Bundle args = page.getFragment().getArguments();
        // Without fragment arguments, or without the url_is_header key, the first load carries
        // headers; only an explicit false loads the bare URL.
        if (args == null || args.getBoolean("url_is_header", true)) {
            urlLoader.loadUrlWithHeader(page.getUrl());
        } else {
            urlLoader.loadUrl(page.getUrl());
        }
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public Bitmap captureBitmap() {
        // Before layout the view has no size, and a zero-sized bitmap cannot be created, so null
        // is returned.
        if (webView.getWidth() <= 0 || webView.getHeight() <= 0) {
            return null;
        }
        // Captures the view at its on-screen size, not the full page height that getHeight
        // reports.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Back walks the page history; other keys reach the focused page on their own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // True only when the page history had a step to go back; otherwise false leaves back
            // handling to the caller.
            return goBack();
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(String androidCall, Object jsWrapper) {
        // WebView takes the object first and the name second, the reverse of this method's
        // parameters.
        webView.addJavascriptInterface(jsWrapper, androidCall);
    }

    @Override
    public void addBridgeInterface(String name, Object bridge) {
        // The system WebView has no bridge channel beside its JavaScript interfaces; the object
        // added there under the same name answers the page.
    }

    @Override
    public void addJavascriptInterfaces(SimpleArrayMap<String, Object> interfaces) {
        // Each name and object pair is added in the map's index order.
        for (int i = 0; i < interfaces.size(); i++) {
            addJavascriptInterface(interfaces.keyAt(i), interfaces.valueAt(i));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void evaluateScript(String s, Object cb) {
        // Only a ValueCallback receives the script's result; any other cb, or null, runs the
        // script without one.
        webView.evaluateJavascript(s, cb instanceof ValueCallback ? (ValueCallback<String>) cb : null);
    }

    @Override
    public WebBridgeListener getBridgeListener() {
        return bridgeListener;
    }

    @Override
    public int getWidth() {
        return webView.getWidth();
    }

    /** The height of the whole page, so a screenshot covers all of it. */
    @Override
    public int getHeight() {
        // Content height is in CSS pixels, so it is scaled by screen density: 1000 at density 2.0
        // gives 2000, which beats a 1600-pixel view.
        int contentHeight = (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density);
        return Math.max(webView.getHeight(), contentHeight);
    }

    @Override
    public int getScrollOffsetX() {
        return webView.getScrollX();
    }

    @Override
    public int getScrollOffsetY() {
        return webView.getScrollY();
    }

    @Override
    public void draw(Canvas canvas) {
        webView.draw(canvas);
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void setProgress(int newProgress) {
        // The chrome client keeps the page's progress (FileChooserHost.getProgress).
    }

    @Override
    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    /**
     * Before attachContainer there is no client, and the token is 0.
     */
    @Override
    public int getToken() {
        // Route calls and deeplinks from this page are tagged with its page client's hash code.
        return webViewClient != null ? webViewClient.hashCode() : 0;
    }

    @Override
    public int getType() {
        // Always 0 for this WebView-backed bridge.
        return 0;
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void setFontSize(int fontSize) {
        // The value is a text zoom percentage, so 100 keeps the default size.
        webView.getSettings().setTextZoom(fontSize);
    }

    @Override
    public void onDestroy() {
        // The view leaves its parent before destroy, as WebView requires; the parent check skips
        // this when it was never attached.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
