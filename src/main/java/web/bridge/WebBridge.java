package web.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;

import webclient.BrowserX5WebViewClient;
import webclient.FileChooserHost;
import browser.BrowserHost;

/**
 * Wraps a web view: attaching it to a container, key dispatch, script calls, JavaScript
 * interfaces, size and scroll queries, and bitmap capture.
 */
public interface WebBridge extends BaseWebBridge {
    void setTag(Object tag);

    FileChooserHost getWebChromeClient();

    BrowserX5WebViewClient getWebViewClient();

    void attachContainer(ViewGroup view, BrowserHost container);

    boolean isAttached();

    Bitmap captureBitmap();

    void setScrollable(boolean scrollable);

    boolean dispatchKeyEvent(int keyCode, KeyEvent keyEvent);

    boolean canGoBack();

    void addJavascriptInterface(String androidCall, Object jsWrapper);

    void evaluateScript(String script, Object callback);

    WebBridgeListener getBridgeListener();

    int getWidth();

    int getHeight();

    int getScrollOffsetX();

    int getScrollOffsetY();

    void draw(Canvas canvas);

    View getWebView();

    void setProgress(int newProgress);

    /** Loads pages into the web view. */
    UrlLoader getUrlLoader();

    /** Goes one page back; false when there is no page to go back to. */
    boolean goBack();

    /** Identifies this web view in broadcasts and route calls (its page client's hash code). */
    int getToken();

    /** The kind of engine behind the bridge (0 = the system WebView). */
    int getType();

    /** Registers an object on the bridge channel under the given name. */
    void addBridgeInterface(String name, Object bridge);

    /** Registers each name/object pair as a JavaScript interface. */
    void addJavascriptInterfaces(SimpleArrayMap<String, Object> interfaces);

    void onPause();

    void onResume();

    void onDestroy();

    interface UrlLoader {
        void loadUrl(String url);

        /** Loads the url with the client header the browser transform adds. */
        void loadUrlWithHeader(String url);

        void reload();
    }
}
