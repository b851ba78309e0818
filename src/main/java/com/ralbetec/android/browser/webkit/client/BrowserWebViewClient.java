/*
 * Routes a WebView's navigation and page-load events to a BrowserHost. Every URL override goes
 * through handleUrlOverride: a URL whose query begins with "Client=" is parsed into a TurnToInfo
 * and dispatched by handleTurnTo. handleTurnTo may first post a parent check to the UI thread, and
 * that check re-enters handleTurnTo when it succeeds. Any other URL is blocked when offline,
 * diverted to a new window late in a load, or blocked if it is not http. onPageStarted and
 * onPageFinished share firstPageFinished and pageStartTime to keep the loading indicator up for at
 * least one second on the first load, and onPageFinished also consumes the clearHistoryPending
 * flag. Requests for .apk files are handed to an ACTION_VIEW intent and answered with an empty
 * package-archive response.
 */
package com.ralbetec.android.browser.webkit.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralbetec.android.browser.R;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import callback2.ResultCallback;
import host.BrowserHost;
import app.log2.Logger;
import app.fragment.events.FragmentLifecycleListener;
import app.jsbridge.core.RouteBuilder;
import webclient.BrowserX5WebViewClient;

public class BrowserWebViewClient extends WebViewClient implements BrowserX5WebViewClient {
    /**
     * Becomes true only when a first load finishes within the host's timeout; until then every
     * onPageStarted shows the loading indicator again and restarts the timer.
     */
    private boolean firstPageFinished = false;
    /**
     * Set by onPageStarted before the first finished load; onPageFinished subtracts it from the
     * current time to get the load duration.
     */
    private long pageStartTime = 0;
    /**
     * Set through setClearHistoryPending and reset in onPageFinished once the history has actually
     * been cleared.
     */
    private boolean clearHistoryPending = false;
    private final BrowserHost browserView;
    /**
     * Read from the host once, at construction; it may be null, so every use checks it first.
     */
    private final FragmentLifecycleListener pageLoadListener;
    /**
     * One debounce timestamp is shared by the parent-check path and the new-window path in
     * handleTurnTo, and both use a 500 ms window, so activity on one path also holds back the
     * other.
     */
    private long lastDeeplinkTime = 0;

    /**
     * Instantiate an BrowserWebViewClient that references a BrowserHost
     *
     * @param browserView The BrowserHost we are tied to
     */
    public BrowserWebViewClient(BrowserHost browserView) {
        this.browserView = browserView;
        pageLoadListener = browserView.getDepthInteraction();
    }

    private boolean shouldBlockUrl(String url) {
        Context context = browserView.getContext();
        //如果没有网络链接，阻止加载新链接
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.browser_common_network_disconnected));
            return true;
        }
        int progress = browserView.getProgress();
        // Any URL that begins with "http" counts as a network URL; every other scheme ends up
        // blocked by the final return.
        boolean isNetUrl = url.startsWith("http") || url.startsWith("https");
        if (progress > 80 && browserView.isOpenNewWindow() && isNetUrl) {
            Logger.logWarning("===BrowserX5WebViewClient===" + url);
            String title = browserView.getTitle();
            browserView.openNewWindow(title, url);
            return true;
        }
        //启动非http协议
        return !isNetUrl;
    }

    /**
     * On success it empties parentchecktype on the shared TurnToInfo, so the re-entered
     * handleTurnTo skips the check and dispatches; afterwards it drops the cached info for the
     * url. On failure nothing is dispatched.
     */
    class ParentCheckCallback implements ResultCallback {
        private final ParentCheckTask task;

        ParentCheckCallback(ParentCheckTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess() {
            Logger.logWarning("===BrowserX5WebViewClient===家长验证验证成功，执行对应操作");
            TurnToInfo info = task.info;
            // Without this reset, handleTurnTo would request the parent check again rather than
            // dispatching.
            info.parentchecktype = "";
            task.outer.handleTurnTo(task.url, info);
            TurnToInfo.removeCache(task.url);
        }

        @Override
        public void onFail() {
            Logger.logWarning("===BrowserX5WebViewClient===家长验证验证失败，不执行对应操作");
        }
    }

    /**
     * Posted to the UI thread by handleTurnTo; it carries everything needed to request the check
     * and to re-enter handleTurnTo through outer.
     */
    class ParentCheckTask implements Runnable {
        final BrowserWebViewClient outer;
        final IDeeplinkProtocolInterface deeplinkInterface;
        final TurnToInfo info;
        final String url;

        ParentCheckTask(BrowserWebViewClient outer, IDeeplinkProtocolInterface deeplinkInterface, TurnToInfo info, String url) {
            this.outer = outer;
            this.deeplinkInterface = deeplinkInterface;
            this.info = info;
            this.url = url;
        }

        @Override
        public void run() {
            this.deeplinkInterface.parentCheck(info.parentchecktype, new ParentCheckCallback(this), info.parentchecktitle, info.client);
        }
    }

    /**
     * Dispatches a parsed TurnToInfo. A non-empty parentchecktype defers all work to the parent
     * check whenever a deeplink interface exists. Otherwise info.client decides what happens: an
     * empty client loads the original url with headers, while "target" either navigates inside the
     * app or launches an external activity. Afterwards, if a deeplink interface exists, analytics
     * are reported and url goes to execProtocol.
     */
    final void handleTurnTo(String url, TurnToInfo info) {
        //走家长验证
        if (!TextUtils.isEmpty(info.parentchecktype)) {
            IDeeplinkProtocolInterface deeplinkInterface = RouteBuilder.getDeeplinkInterface();
            if (deeplinkInterface != null) {
                long currentAt = System.currentTimeMillis();
                // A call that arrives within 500 ms of the last one is dropped. For example, calls
                // at 1000 and 1300 ms: the second returns here, and lastDeeplinkTime stays 1000.
                if (Math.abs(currentAt - lastDeeplinkTime) < 500) {
                    return;
                }
                lastDeeplinkTime = currentAt;
                ParentCheckTask task = new ParentCheckTask(this, deeplinkInterface, info, url);
                Utils.runOnUiThread(task);
                return;
            }
        }

        // With an empty client the original url, query included, is loaded with headers; the
        // switch then falls to default and the analytics steps still run.
        if (info.client.equals("") && browserView.getWebView() != null) {
            browserView.getWebView().getUrlLoader().loadUrlWithHeader(url);
        }

        IDeeplinkProtocolInterface deeplinkInterface = RouteBuilder.getDeeplinkInterface();

        switch (info.client) {
            case "target":
                if ("inner".equals(info.type)) {
                    if (browserView.getWebView() != null) {
                        // The deeplink interface gets the first chance to handle the jump; this
                        // client navigates only when the interface is absent or returns false.
                        if (deeplinkInterface == null || !deeplinkInterface.jumpUrlInterceptor(info.title, info.url, "1".equals(info.isnewwindow), url)) {
                            //新窗口打开
                            if ("1".equals(info.isnewwindow)) {
                                //防止多次打开
                                if (Math.abs(System.currentTimeMillis() - lastDeeplinkTime) >= 500) {
                                    // The timestamp moves only when a window is actually opened.
                                    lastDeeplinkTime = System.currentTimeMillis();
                                    browserView.openNewWindow(info.title, info.url);
                                }
                            } else if ("1".equals(info.isheader)) {
                                browserView.getWebView().getUrlLoader().loadUrlWithHeader(info.url);
                            } else {
                                browserView.getWebView().getUrlLoader().loadUrl(info.url);
                            }
                        }
                    }
                } else {
                    //app外跳转，走外部渠道
                    try {
                        if (!TextUtils.isEmpty(info.url)) {
                            Intent intent;
                            // Third-party app URLs get an intent built by the host for
                            // info.appname; anything else gets a plain data intent. Both are then
                            // forced to ACTION_VIEW and started in a new, cleared task.
                            if (browserView.isThirdAppUrl(info.appname)) {
                                intent = browserView.createThirdAppIntent(info.url, info.appname);
                            } else {
                                intent = new Intent();
                                intent.setData(Uri.parse(info.url));
                            }
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            browserView.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        // A failed launch, for example when no activity can handle the intent, is
                        // only printed, and the method carries on.
                        e.printStackTrace();
                    }
                }
                break;
            default:
                //暂只兼容target
                break;
        }
        // Without a deeplink interface no analytics and no execProtocol run, even after a
        // navigation above.
        if (deeplinkInterface == null) {
            return;
        }
        if ("umeng".equals(info.stattype)) {
            deeplinkInterface.umengAnalysis(info.statkey, info.statarg);
        }
        if (!"".equals(info.clickurl)) {
            deeplinkInterface.exposureAnalysis(info.clickurl);
        }
        // The client's hash code is passed along with url, tagging the protocol call with this
        // instance.
        browserView.execProtocol(url, hashCode() + "");
    }

    @Override
    public void handleClientParam(String clientParam) {
        // TurnToInfo reads the parameters after the '?' of a URL.
        String url = "?" + clientParam;
        // The "?"-prefixed string, not a full URL, is also what handleTurnTo loads or passes to
        // execProtocol. A null info is ignored.
        TurnToInfo info = TurnToInfo.loadInfo(url);
        if (info != null) {
            handleTurnTo(url, info);
        }
    }

    @Override
    public boolean handleUrlOverride(String url) {
        String[] parts = url.split("\\?");
        if (parts.length >= 2 && parts[1].startsWith("Client=")) {
            TurnToInfo info = TurnToInfo.loadInfo(url);
            if (info == null) {
                // A deeplink is consumed even when it cannot be parsed, so the WebView never loads
                // it.
                return true;
            }
            handleTurnTo(url, info);
            return true;
        }
        return shouldBlockUrl(url);
    }

    /**
     * 设置等待清除webView历史
     *
     * @param clearHistoryPending 等待清除webView历史
     */
    public void setClearHistoryPending(boolean clearHistoryPending) {
        this.clearHistoryPending = clearHistoryPending;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        browserView.setPageFinished(true);
        if (!firstPageFinished) {
            // Worked numbers: a 300 ms load hides the indicator after 700 ms, and a 1500 ms load
            // hides it after 1 ms. A load over the timeout is only tracked, and the early return
            // leaves firstPageFinished false and skips the network and history steps below.
            long loadTime = System.currentTimeMillis() - pageStartTime;
            //超时单独统计加载时长
            if (loadTime > browserView.getLoadingTimeout()) {
                if (pageLoadListener != null) {
                    pageLoadListener.onTrackDuration(view, url, loadTime);
                }
                return;
            }
            //至少加载1s
            if (loadTime < 1000) {
                loadTime = 1000 - loadTime;
            } else {
                loadTime = 1L;
            }
            browserView.hideLoadingDelayed(loadTime);
            firstPageFinished = true;
        } else {
            browserView.hideLoadingDelayed(1L);
        }

        //如果不是网络地址，不响应网络异常
        if ((url.startsWith("http://") || url.startsWith("https://"))
                && !NetworkUtils.isConnected(view.getContext())) {
            // When a network page finishes while the device is offline, the host reloads; any
            // pending history clear then waits for a later finish.
            browserView.reload(true);
        } else {
            //否则按需清除历史
            if (clearHistoryPending) {
                view.clearHistory();
                clearHistoryPending = false;
            }
        }
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        browserView.setPageFinished(false);
        if (!firstPageFinished) {
            //如果第一次页面加载没做就开始新的加载
            browserView.showLoading();
            pageStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        //只有是主资源文件加载错误，才响应错误
        if (request.isForMainFrame() && browserView.isMainUrl(view.getUrl())) {
            // Only a main-frame failure on the page the host treats as its main URL triggers the
            // reload; subresource errors are ignored.
            browserView.reload(true);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (pageLoadListener != null) {
            // The SSL error and its handler go only to the listener; proceed and cancel are not
            // called here.
            pageLoadListener.onTrackData(view, handler, error);
        }
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                // If no activity can open the URL, returning null lets the WebView load it
                // normally.
                return null;
            }
            // The empty response, with a null stream, stands in for the download, so the WebView
            // does not fetch the file itself.
            return new WebResourceResponse("application/vnd.android.package-archive", "UTF-8", null);
        } else {
            return super.shouldInterceptRequest(webView, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads share handleUrlOverride, so deeplinks and blocking behave the same on
        // every API level.
        return handleUrlOverride(url);
    }

    @Override
    @RequiresApi(api = 21)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrlOverride(request.getUrl().toString());
    }

    /**
     * 增加对apk拦截
     *
     * @param view    WebView
     * @param request WebResourceRequest
     * @return WebResourceResponse
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request != null) {
            Uri uri = request.getUrl();
            if (uri != null) {
                String path = uri.getLastPathSegment();
                // Lowercasing matches ".APK" too; getLastPathSegment leaves out the query, so
                // "?v=1" after the file name doesn't hide it.
                if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".apk")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(intent);
                    } catch (Exception e) {
                        return null;
                    }
                    return new WebResourceResponse("application/vnd.android.package-archive", "UTF-8", null);
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

}
