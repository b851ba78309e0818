/*
 * Shows the legal documents in a WebView beside a column of tab TextViews, each of which loads one
 * protocol code when it gains focus. initWidget reads the intent extras, wires the focus
 * listeners, configures the WebView and loads the starting document. Every page load goes through
 * load, which lets mBrowserCallback add business parameters and headers to web URLs. A loading
 * overlay appears on page start and hides on finish or after a ten-second fallback timer held in
 * loadDisposable. Entry, tab switches and exit are reported as delayed privacy-dialog events or as
 * parent-center clicks, depending on fromPrivacyDialog.
 */
package com.ralbetec.jalnoren.base.privacy;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.android.protocollibrary.header.BrowserTransformBean;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.core.ui.BaseActivity;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;
import com.ralbetec.jalnoren.network.CacheTransformers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.analysis.PrivacyDialogReporter;
import app.annotation.ServiceInstance;
import app.log2.Logger;
import app.permission.PermissionHelper;
import app.utils.DimenUtils;

import telrevo.TelreVoCallback;

/**
 * 隐私声明查看页
 *
 */
public class PrivacyWebViewActivity extends BaseActivity {

    // AspectJ 连接点
    private static JoinPoint.StaticPart projectHeaderMapPart;
    /**
     * initJoinPoints fills both static parts once from the static initializer, so they exist
     * before getProjectHeaderMap or getAppendedParamsRequestUrl builds a join point from them.
     */
    private static JoinPoint.StaticPart appendedUrlPart;

    private WebView webView;

    //焦点转换
    private TextView userAgreementView;
    private TextView privacyAgreementView;
    private TextView childrenPrivacyView;
    private TextView collectListView;
    private TextView shareListView;
    private TextView copyrightView;

    private RelativeLayout loadingBg;
    private ImageView loadingImage;
    /**
     * Fallback timer that hides the overlay if onPageFinished never arrives. Any running timer is
     * disposed on every page start and finish and in onDestroy, so at most one is pending.
     */
    private Disposable loadDisposable;

    /**
     * Comes from the intent extra "type", default 1. Only 20, 30, 27 and 28 choose a different
     * starting tab; any other value, 21 included, opens the user agreement.
     */
    public int privacyType;
    /**
     * URL last sent to load. Each focus handler compares against it, so refocusing the tab already
     * shown neither reloads the page nor reports a switch.
     */
    public String privacyPath;

    /**
     * The first reportProtocolSwitch call clears this and reports nothing; only later calls send
     * an event.
     */
    private boolean firstSwitch = true;

    //是否是隐私政策弹框进入
    private boolean fromPrivacyDialog = true;

    static {
        // Runs when the class is initialized, before any static accessor can use the join-point
        // parts.
        initJoinPoints();
    }

    /**
     * 焦点转换
     */
    private void onUserAgreementFocus(View v, boolean hasFocus) {
        // Setting the WebView's left-focus target to this tab means pressing left from the page
        // returns to the tab in use. Code 1 is resolved with fromPrivacyDialog as fromApp, so a
        // dialog entry always stays on local files. The switch is reported before privacyPath
        // changes and the new page starts loading.
        if (hasFocus) {
            webView.setNextFocusLeftId(R.id.tv_user_agreement);
            if (!PrivacyUrlHelper.getProtocolUrl(1, fromPrivacyDialog).equals(privacyPath)) {
                //上报切换协议事件
                reportProtocolSwitch();
                privacyPath = PrivacyUrlHelper.getProtocolUrl(1, fromPrivacyDialog);
                load(privacyPath);
            }
        }
    }

    /**
     * 焦点转换
     */
    private void onPrivacyAgreementFocus(View v, boolean hasFocus) {
        // Same flow as the user-agreement tab, for protocol code 20.
        if (hasFocus) {
            webView.setNextFocusLeftId(R.id.tv_privacy_agreement);
            if (!PrivacyUrlHelper.getProtocolUrl(20, fromPrivacyDialog).equals(privacyPath)) {
                //上报切换协议事件
                reportProtocolSwitch();
                privacyPath = PrivacyUrlHelper.getProtocolUrl(20, fromPrivacyDialog);
                load(privacyPath);
            }
        }
    }

    /**
     * 焦点转换
     */
    private void onChildrenPrivacyFocus(View v, boolean hasFocus) {
        // Same flow, for protocol code 30.
        if (hasFocus) {
            webView.setNextFocusLeftId(R.id.tv_children_privacy);
            if (!PrivacyUrlHelper.getProtocolUrl(30, fromPrivacyDialog).equals(privacyPath)) {
                //上报切换协议事件
                reportProtocolSwitch();
                privacyPath = PrivacyUrlHelper.getProtocolUrl(30, fromPrivacyDialog);
                load(privacyPath);
            }

        }
    }

    /**
     * 焦点转换
     */
    private void onCollectListFocus(View v, boolean hasFocus) {
        // Same flow, for protocol code 27.
        if (hasFocus) {
            webView.setNextFocusLeftId(R.id.tv_msg_collect_list);
            if (!PrivacyUrlHelper.getProtocolUrl(27, fromPrivacyDialog).equals(privacyPath)) {
                //上报切换协议事件
                reportProtocolSwitch();
                privacyPath = PrivacyUrlHelper.getProtocolUrl(27, fromPrivacyDialog);
                load(privacyPath);
            }
        }
    }

    /**
     * 焦点转换
     */
    private void onShareListFocus(View v, boolean hasFocus) {
        // Same flow, for protocol code 28.
        if (hasFocus) {
            webView.setNextFocusLeftId(R.id.tv_msg_share_list);
            if (!PrivacyUrlHelper.getProtocolUrl(28, fromPrivacyDialog).equals(privacyPath)) {
                //上报切换协议事件
                reportProtocolSwitch();
                privacyPath = PrivacyUrlHelper.getProtocolUrl(28, fromPrivacyDialog);
                load(privacyPath);
            }
        }
    }

    /**
     * 焦点转换
     */
    private void onCopyrightFocus(View v, boolean hasFocus) {
        // Same flow, for protocol code 21. No intent type selects this tab at start, so it is
        // reached only by moving focus.
        if (hasFocus) {
            webView.setNextFocusLeftId(R.id.tv_copyright_notice);
            if (!PrivacyUrlHelper.getProtocolUrl(21, fromPrivacyDialog).equals(privacyPath)) {
                //上报切换协议事件
                reportProtocolSwitch();
                privacyPath = PrivacyUrlHelper.getProtocolUrl(21, fromPrivacyDialog);
                load(privacyPath);
            }
        }
    }

    /**
     * 上报切换协议事件
     */
    private void reportProtocolSwitch() {
        // Example: the user moves from tab 1 to tab 20, then to tab 27. The first call only clears
        // firstSwitch; the second sends one event through the channel chosen by fromPrivacyDialog.
        if (!firstSwitch) {
            if (fromPrivacyDialog) {
                //隐私政策聚合页-切换协议
                Map<String, String> property = new HashMap<>();
                property.put("Operation", "隐私政策聚合页-切换协议");
                PrivacyDialogReporter.DelayedEventReporter.addDelayedEvent("家长中心页点击", property);

            } else {
                //隐私政策聚合页-切换协议
                EventReporter.reportParentCenterClick("隐私政策聚合页-切换协议");
            }
        }
        firstSwitch = false;
    }

    /**
     * Must run after loadingBg and loadingImage are looked up, because the client callbacks set
     * here use both. It must also run before the first load, which needs webView.
     */
    private void initWebView() {

        webView = findViewById(R.id.privacy_dlg_webview);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置WebView的支持缩放能力
        settings.setSupportZoom(false);
        // 如果设置为true，WebView会使用内置的缩放机制
        settings.setBuiltInZoomControls(false);
        // 设置应用在webview内部是否支持js调用
        settings.setJavaScriptEnabled(true);
        // 启用或禁用WebView使用JavaScript打开windows的能力(如："Popup Window弹出框")
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //将图片自适应手机屏幕大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setAllowFileAccessFromFileURLs(false); // 禁止JavaScript 读取本地文件
        settings.setAllowUniversalAccessFromFileURLs(false); // 禁止JavaScript 读取用户文件
        settings.setBlockNetworkImage(false);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);

        settings.setDefaultTextEncodingName("utf-8");
        // The client drives the loading overlay. Page start shows it and arms the fallback timer;
        // page finish cancels that timer, stops the animation and hides the overlay.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if ((loadDisposable != null) && (!loadDisposable.isDisposed())) {
                    loadDisposable.dispose();
                }
                try {
                    // The cast throws if the drawable is not an AnimationDrawable; the catch keeps
                    // the delayed hide below running anyway.
                    AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
                    if (ad != null) {
                        ad.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Example: a page finishing at time t keeps the overlay until about t+500 ms.
                loadingBg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingBg.setVisibility(View.INVISIBLE);
                    }
                }, 500);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingBg.setVisibility(View.VISIBLE);
                try {
                    //播放sequence动画
                    ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
                    // The same 320 by 288 size as in initWidget is applied again on every page
                    // start, before the image is made visible.
                    params.width = DimenUtils.toPx(320);
                    params.height = DimenUtils.toPx(288);
                    loadingImage.setLayoutParams(params);
                    loadingImage.setVisibility(View.VISIBLE);

                    AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
                    if (ad != null) {
                        ad.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Disposing the earlier timer first keeps one fallback per navigation. Otherwise a
                // timer left over from the previous page could hide the new page's overlay too
                // early.
                if ((loadDisposable != null) && (!loadDisposable.isDisposed())) {
                    loadDisposable.dispose();
                }
                // Example: a page starts at t and no finish callback comes, so the overlay is
                // hidden at t+10000 ms on the main thread. If a finish arrives at t+3000 ms, it
                // disposes this timer instead.
                loadDisposable = Observable.just(1)
                        .delay(10000, TimeUnit.MILLISECONDS)
                        .compose(CacheTransformers.noDialogTransformer())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                loadingBg.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        });

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Returning true consumes every long press, and setLongClickable(false) turns long clicks
        // off as well, so long presses get no default handling in the page.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_webview;
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected IPresenter initPresenter() {
        // No presenter is used and loadData is empty, so all setup happens in initWidget.
        return null;
    }

    @Override
    public void loadData() {

    }

    /**
     * The order matters. The entry event is reported first, then the views are looked up and the
     * focus listeners attached. initWebView and the first load follow, and requestFocus comes
     * last, so the focused tab matches the document already in privacyPath.
     */
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Defaults to true, so a launch without this extra counts as a dialog entry. That picks
        // the delayed reporter and also forces local protocol files in every getProtocolUrl call.
        fromPrivacyDialog = getIntent().getBooleanExtra("isFromPrivacyDialog", true);

        if (fromPrivacyDialog) {
            //隐私政策聚合页-进入
            Map<String, String> property = new HashMap<>();
            property.put("Operation", "隐私政策聚合页-进入");
            PrivacyDialogReporter.DelayedEventReporter.addDelayedEvent("家长中心页点击", property);

        } else {

            //隐私政策聚合页-进入
            EventReporter.reportParentCenterClick("隐私政策聚合页-进入");
        }

        userAgreementView = findViewById(R.id.tv_user_agreement);
        privacyAgreementView = findViewById(R.id.tv_privacy_agreement);
        childrenPrivacyView = findViewById(R.id.tv_children_privacy);
        collectListView = findViewById(R.id.tv_msg_collect_list);
        shareListView = findViewById(R.id.tv_msg_share_list);
        copyrightView = findViewById(R.id.tv_copyright_notice);
        loadingBg = findViewById(R.id.rl_loading_bg);

        loadingImage = findViewById(R.id.loadingViewImg);
        loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.common_loading_img_bg));
        ViewGroup.LayoutParams params = loadingImage.getLayoutParams();
        params.width = DimenUtils.toPx(320);
        params.height = DimenUtils.toPx(288);
        loadingImage.setLayoutParams(params);
        // The overlay is visible before the first page starts, so the content area is covered from
        // creation.
        loadingBg.setVisibility(View.VISIBLE);

        userAgreementView.setOnFocusChangeListener((view, hasFocus) -> onUserAgreementFocus(view, hasFocus));

        privacyAgreementView.setOnFocusChangeListener((view, hasFocus) -> onPrivacyAgreementFocus(view, hasFocus));

        childrenPrivacyView.setOnFocusChangeListener((view, hasFocus) -> onChildrenPrivacyFocus(view, hasFocus));

        collectListView.setOnFocusChangeListener((view, hasFocus) -> onCollectListFocus(view, hasFocus));

        shareListView.setOnFocusChangeListener((view, hasFocus) -> onShareListFocus(view, hasFocus));

        copyrightView.setOnFocusChangeListener((view, hasFocus) -> onCopyrightFocus(view, hasFocus));

        initWebView();

        //获取intent的type，根据type判断是展示哪一项的内容
        privacyType = getIntent().getIntExtra("type", 1);
        if (privacyType == 20) {
            privacyPath = PrivacyUrlHelper.getProtocolUrl(20, fromPrivacyDialog);
            load(privacyPath);
            privacyAgreementView.requestFocus();

        } else if (privacyType == 30) {
            privacyPath = PrivacyUrlHelper.getProtocolUrl(30, fromPrivacyDialog);
            load(privacyPath);
            childrenPrivacyView.requestFocus();

        } else if (privacyType == 27) {
            privacyPath = PrivacyUrlHelper.getProtocolUrl(27, fromPrivacyDialog);
            load(privacyPath);
            collectListView.requestFocus();

        } else if (privacyType == 28) {

            privacyPath = PrivacyUrlHelper.getProtocolUrl(28, fromPrivacyDialog);
            load(privacyPath);
            shareListView.requestFocus();

        } else {

            privacyPath = PrivacyUrlHelper.getProtocolUrl(1, fromPrivacyDialog);
            load(privacyPath);
            userAgreementView.requestFocus();
        }
    }

    /**
     * Builds a BrowserTransformBean and lets mBrowserCallback rewrite its URL and headers. The
     * rewritten URL is used only when it is non-empty, and headers are sent only when the map has
     * entries. Otherwise the page loads from the plain URL.
     */
    public void load(String url) {
        BrowserTransformBean browserTransformBean = new BrowserTransformBean();
        browserTransformBean.setUrl(url);

        // 触发填充项目相关header
        mBrowserCallback.onBrowserTransform(browserTransformBean);

        Map<String, String> headMap = browserTransformBean.getHeadersMap();
        String transformUrl = url;
        if (!TextUtils.isEmpty(browserTransformBean.getUrl())) {
            transformUrl = browserTransformBean.getUrl();
        }
        if (headMap != null && !headMap.isEmpty()) {
            webView.loadUrl(transformUrl, headMap);
        } else {
            webView.loadUrl(transformUrl);
        }
    }

    /**
     * Instance field initializer, so it is ready before initWidget triggers the first load.
     */
    private TelreVoCallback mBrowserCallback = new TelreVoCallback() {
        @Override
        public void onBrowserTransform(BrowserTransformBean browserTransformBean) {
            // Acts only on non-empty URLs that Patterns.WEB_URL matches; others pass through
            // unchanged. One header map is fetched and then used both as the source for the
            // appended parameters and as the request headers.
            if (null != browserTransformBean && !TextUtils.isEmpty(browserTransformBean.getUrl())
                    && Patterns.WEB_URL.matcher(browserTransformBean.getUrl()).matches()) {
                // 拼接请求地址所需自己业务参数
                String url = browserTransformBean.getUrl();
                Map<String, String> headerMap = getProjectHeaderMap();
                String resultUrl = getAppendedParamsRequestUrl(url, headerMap);
                Logger.logDebug("BrowserInitHelper", "appendedParamsRequestUrl=" + resultUrl);
                browserTransformBean.setUrl(resultUrl);
                browserTransformBean.setHeadersMap(headerMap);
            }
        }

        // The checks run in order. An empty or null list returns with no callback at all. If all
        // are already granted, onGranted fires. If the current activity lies outside the app's
        // packages, or is missing, destroyed or finishing, onDenied fires. Only then is the user
        // asked through PermissionHelper.
        @Override
        public void requestPermissions(String[] permissions, PermissionUtils.SimpleCallback callback) {
            if (null == permissions || permissions.length <= 0) {
                return;
            }

            if (PermissionUtils.isGranted(permissions)) {
                if (null != callback) {
                    callback.onGranted();
                }
                return;
            }

            // If the current activity's class is outside the com.ralbetec.jalnoren and
            // com.ralbetec.android packages, the request is denied without asking.
            Activity activity = BaseApplication.currentActivity();
            if (null != activity) {
                String className = activity.getClass().getName();
                if (!TextUtils.isEmpty(className)
                        && !className.startsWith("com.ralbetec.jalnoren")
                        && !className.startsWith("com.ralbetec.android")) {
                    // 其他模块页面，返回拒绝状态
                    if (null != callback) {
                        callback.onDenied();
                    }
                    return;
                }
            }

            if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
                if (null != callback) {
                    callback.onDenied();
                }
                return;
            }
            PermissionHelper.getInstance().requestPermissions(permissions, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(String permission, int grantResult) {
                    // Each onResult maps one permission's grant result to onGranted or onDenied;
                    // onRejected always ends in onDenied.
                    if (PackageManager.PERMISSION_GRANTED == grantResult) {
                        if (null != callback) {
                            callback.onGranted();
                        }
                    } else {
                        if (null != callback) {
                            callback.onDenied();
                        }
                    }
                }

                @Override
                public void onRejected(String[] permissions) {
                    if (null != callback) {
                        callback.onDenied();
                    }
                }
            });
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Forwards the system result so PermissionHelper can deliver the callbacks registered
            // in requestPermissions.
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    };

    @Override
    public void onDestroy() {
        // Timers are resumed here because pauseTimers in onPause affects every WebView in the
        // process. The view is detached from its parent before destroy, and the field is then
        // nulled so the later null checks skip a destroyed view.
        if (webView != null) {
            webView.clearHistory();
            webView.resumeTimers();

            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        // The exit event uses the same channel split as the entry event.
        if (fromPrivacyDialog) {
            //隐私政策聚合页-返回
            Map<String, String> property = new HashMap<>();
            property.put("Operation", "隐私政策聚合页-返回");
            PrivacyDialogReporter.DelayedEventReporter.addDelayedEvent("家长中心页点击", property);

        } else {
            //隐私政策聚合页-返回
            EventReporter.reportParentCenterClick("隐私政策聚合页-返回");

        }
        // Stops a pending fallback timer from touching views after the activity is gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pauseTimers is process-wide, so onResume and onDestroy both resume timers to undo it.
        super.onPause();
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Builds a join point carrying url and headerMap and passes it to IPCIntercept's around
     * advice, together with an ApiParamsClosure holding the same values. The returned string is
     * whatever that advice yields; appendHeaderParams is reached only through the closure's run.
     */
    @ServiceInstance
    public static String getAppendedParamsRequestUrl(String url, Map<String, String> headerMap) {
        JoinPoint joinPoint = Factory.makeJP(appendedUrlPart, null, null, url, headerMap);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] state = {url, headerMap, joinPoint};
        return (String) intercept.around(new ApiParamsClosure(state).linkClosureAndJoinPoint(65536));
    }

    /**
     * Same pattern with no arguments. The ProjectHeaderClosure's run calls buildProjectHeaderMap,
     * and the advice's result is cast to a Map.
     */
    @ServiceInstance
    public static Map<String, String> getProjectHeaderMap() {
        JoinPoint joinPoint = Factory.makeJP(projectHeaderMapPart, null, null);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] state = {joinPoint};
        return (Map) intercept.around(new ProjectHeaderClosure(state).linkClosureAndJoinPoint(65536));
    }

    /**
     * Reads the "ClientHeaderInfo" entry as the header string, or uses empty when the map or the
     * entry is null, and asks BusinessXXTeaHeader to append it to the URL. An
     * IllegalArgumentException leaves url as it was passed in, so the caller gets the original
     * address.
     */
    static final String appendHeaderParams(String url, Map headerMap, JoinPoint joinPoint) {
        String header;
        if (headerMap != null && headerMap.get("ClientHeaderInfo") != null) {
            header = (String) headerMap.get("ClientHeaderInfo");
        } else {
            header = "";
        }
        Logger.logDebug("BrowserInitHelper", "header=" + header);
        try {
            url = new BusinessXXTeaHeader().getAppendedParamsRequestUrl(url, header);
        } catch (IllegalArgumentException e) {
            // 参数无效时返回原地址
        }
        return url;
    }

    /**
     * Supplies the map that onBrowserTransform uses both for the appended parameters and as the
     * request headers.
     */
    static final Map buildProjectHeaderMap(JoinPoint joinPoint) {
        return new BusinessXXTeaHeader().getWebMergeHeaderMap();
    }

    /**
     * Describes both static accessors by name, declaring class, parameter types and names, and
     * return type. The join points built at call time therefore match their signatures.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PrivacyWebViewActivity.java", PrivacyWebViewActivity.class);
        projectHeaderMapPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getProjectHeaderMap",
                "com.ralbetec.jalnoren.base.privacy.PrivacyWebViewActivity", "", "", "", "java.util.Map"), 364);
        appendedUrlPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getAppendedParamsRequestUrl",
                "com.ralbetec.jalnoren.base.privacy.PrivacyWebViewActivity", "java.lang.String:java.util.Map",
                "url:headerMap", "", "java.lang.String"), 445);
    }
}
