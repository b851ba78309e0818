package web.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import webclient.BrowserX5WebViewClient;
import webclient.FileChooserHost;
import browser.BrowserHost;

/**
 * Wraps a web view: attaching it to a container, key dispatch, script calls, JavaScript
 * interfaces, size and scroll queries, and bitmap capture.
 */
public interface WebBridge extends BaseWebBridge {
    void setTag(Object o);

    FileChooserHost getWebChromeClient();

    BrowserX5WebViewClient getWebViewClient();

    void attachContainer(ViewGroup view, BrowserHost container);

    boolean isAttached();

    Bitmap captureBitmap();

    void setScrollable(boolean scrollable);

    boolean dispatchKeyEvent(int keyCode, KeyEvent keyEvent);

    boolean canGoBack();

    void addJavascriptInterface(String androidCall, Object jsWrapper);

    void evaluateScript(String s, Object cb);

    WebBridgeListener getBridgeListener();

    int getWidth();

    int getHeight();

    int getScrollOffsetX();

    int getScrollOffsetY();

    void draw(Canvas canvas);

    View getWebView();

    void setProgress(int newProgress);
}
