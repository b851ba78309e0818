/*
 * Connects the in-app browser library to this app. initBrowser builds three callback objects and
 * registers them on BBBrowser before starting it: a URL-transform and permission bridge, a
 * deep-link protocol handler, and a route interface that answers page requests for user, header,
 * payment and navigation data. Header data comes from getProjectHeaderMap and
 * getAppendedParamsRequestUrl, which do not compute anything themselves but hand a closure to
 * IPCIntercept's around advice. Those closures call back into fetchWebMergeHeaderMap and
 * appendHeaderToUrl, which use BusinessXXTeaHeader. The join point descriptors both methods need
 * are static state set up by the static initializer, and most other callbacks forward to
 * BrowserHelper, BrowserUtils or NotImplementedPay or return fixed values.
 */
package com.ralbetec.jalnoren.android.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.browser.BBBrowser;
import com.ralbetec.android.browser.BBBrowserManager;
import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.browser.route.routetable.pojo.PayChannelBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultActivityInsertConfigBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultUserInfoForWebBean;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultVipInfoBean;
import com.ralbetec.android.modulebase.library.BaseApplication;
import com.ralbetec.android.protocollibrary.header.BrowserTransformBean;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.base.browser.BrowserHelper;
import com.ralbetec.jalnoren.base.browser.BrowserProtocolHandler;
import com.ralbetec.jalnoren.base.browser.BrowserUtils;
import com.ralbetec.jalnoren.base.browser.NotImplementedPay;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import app.annotation.ServiceInstance;
import telrevo.TelreVoCallback;
import callback2.ResultCallback;
import app.identity.DeviceInfo;
import app.identity.ProjectConfig;
import app.log2.Logger;
import app.network2.NetworkUtils2;
import app.permission.PermissionHelper;
import app.router.StrictActivityRouter;
import app.utils.IntParser;
import app.webview.WebViewInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BrowserInitHelper {

    private static final String TAG = "BrowserInitHelper";

    /**
     * Static descriptor for the join point of getProjectHeaderMap. It is built once in
     * initJoinPoints and reused on every call, where Factory.makeJP combines it with that call's
     * arguments.
     */
    private static JoinPoint.StaticPart projectHeaderMapPart;
    /**
     * Same role for getAppendedParamsRequestUrl, whose descriptor also records its two parameter
     * types and the names url and headerMap.
     */
    private static JoinPoint.StaticPart appendedParamsRequestUrlPart;

    static {
        // Runs when the class loads, before any static method, so both StaticPart fields are
        // already set when the annotated methods first build their join points.
        initJoinPoints();
    }

    /**
     * Reached through AppendParamsClosure when IPCIntercept proceeds, and the joinPoint parameter
     * is not read here. The header is the map's ClientHeaderInfo entry, or an empty header when
     * the map is null or lacks that key. BusinessXXTeaHeader then appends parameters to the URL.
     */
    static final String appendHeaderToUrl(String url, Map<String, String> map, JoinPoint joinPoint) {
        String header;
        if ((map != null) && (map.get("ClientHeaderInfo") != null)) {
            header = map.get("ClientHeaderInfo");
        } else {
            header = "";
        }
        Logger.logDebug(TAG, "header=" + header);
        // If BusinessXXTeaHeader throws IllegalArgumentException, the exception is swallowed and
        // the url argument is returned unchanged, because the assignment never took place.
        try {
            url = new BusinessXXTeaHeader().getAppendedParamsRequestUrl(url, header);
        } catch (IllegalArgumentException ignored) {

        }
        return url;
    }

    /**
     * The builder at the end is created from
     * com.ralbetec.jalnoren.core.BaseApplication.getContext(), and isDebug goes straight to
     * BBBrowser.with. Nothing is registered with the browser until start() at the very end.
     */
    public static void initBrowser(boolean isDebug) {
        // Lets the browser rewrite outgoing page URLs and send its permission requests through the
        // app.
        TelreVoCallback telreVoCallback = new TelreVoCallback() {
            @Override
            public void onBrowserTransform(BrowserTransformBean browserTransformBean) {
                // A null bean, an empty URL or a URL that fails the Patterns.WEB_URL match is left
                // as it is, so the bean keeps its own URL and headers.
                if (browserTransformBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(browserTransformBean.getUrl()) || !Patterns.WEB_URL.matcher(browserTransformBean.getUrl()).matches()) {
                    return;
                }
                String url = browserTransformBean.getUrl();
                // The header map is fetched once and used both for the rewritten URL and as the
                // request headers, so the two always come from the same map.
                Map<String, String> headerMap = getProjectHeaderMap();
                String appendedParamsRequestUrl = getAppendedParamsRequestUrl(url, headerMap);
                Logger.logDebug(TAG, "appendedParamsRequestUrl=" + appendedParamsRequestUrl);
                // The method returns nothing, so its result is delivered only by changing the
                // bean's URL and header map in place.
                browserTransformBean.setUrl(appendedParamsRequestUrl);
                browserTransformBean.setHeadersMap(headerMap);
            }

            @Override
            public void requestPermissions(String[] permissions, PermissionUtils.SimpleCallback simpleCallback) {
                // When permissions is null or empty, neither onGranted nor onDenied is ever called
                // on simpleCallback.
                if ((permissions != null) && (permissions.length > 0)) {
                    // Permissions that are already granted go straight to onGranted without any
                    // prompt.
                    if (PermissionUtils.isGranted(permissions)) {
                        if (simpleCallback != null) {
                            simpleCallback.onGranted();
                        }
                    } else {
                        // The foreground activity comes from the modulebase BaseApplication, not
                        // the core BaseApplication whose context is used elsewhere in this file.
                        Activity topActivity = BaseApplication.currentActivity();
                        if (topActivity != null) {
                            String topActivityName = topActivity.getClass().getName();
                            // A top activity whose class name is outside the com.ralbetec.android
                            // and com.ralbetec.jalnoren packages gets an immediate onDenied with
                            // no prompt. For example, a top activity named org.example.PayActivity
                            // is refused at once.
                            if (!TextUtils.isEmpty(topActivityName) && !topActivityName.startsWith("com.ralbetec.android") && !topActivityName.startsWith("com.ralbetec.jalnoren")) {
                                if (simpleCallback != null) {
                                    simpleCallback.onDenied();
                                }
                                return;
                            }
                        }
                        // A null, destroyed or finishing activity is not prompted over, and the
                        // request is reported as denied instead.
                        if ((topActivity != null) && !topActivity.isDestroyed() && !topActivity.isFinishing()) {
                            PermissionHelper.getInstance().requestPermissions(permissions, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onResult(String permission, int result) {
                                    // Only a result of 0 counts as granted; any other value is
                                    // reported through onDenied.
                                    if (result == 0) {
                                        if (simpleCallback != null) {
                                            simpleCallback.onGranted();
                                        }
                                        return;
                                    }
                                    if (simpleCallback != null) {
                                        simpleCallback.onDenied();
                                    }
                                }

                                @Override
                                public void onRejected(String[] extendPermissions) {
                                    if (simpleCallback != null) {
                                        simpleCallback.onDenied();
                                    }
                                }
                            });
                        } else {
                            if (simpleCallback != null) {
                                simpleCallback.onDenied();
                            }
                        }
                    }
                }
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                // Passes the system's grant results to the same PermissionHelper singleton that
                // started the prompt in requestPermissions.
                PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };
        // Answers the browser's deep-link calls. Payments and lifecycle go to the BrowserHelper
        // singleton, while umengAnalysis, lightCoursePackage and unknowClientProtocol ignore their
        // input.
        BrowserProtocolHandler browserProtocolHandler = new BrowserProtocolHandler() {

            @Override
            public void buyGoods(String payModeID, String contentID, String url) {
                // Passes the literal action name buyGoods as the first argument of payNative,
                // ahead of the three protocol values.
                BrowserHelper.getInstance().payNative("buyGoods", payModeID, contentID, url);
            }

            @Override
            public void vipPackage(String n, String orderSource, String productID, String isPay, String shareUrl) {
                // The four trailing arguments of payWithDefaults are always null here.
                BrowserHelper.getInstance().payWithDefaults(n, orderSource, productID, isPay, shareUrl, null, null, null, null);
            }

            @Override
            public void umengAnalysis(String eventId, String label) {
            }

            @Override
            public void lifeCycleCallback(Lifecycle.Event event) {
                // ON_STOP is matched but does nothing, and ON_START and ON_ANY pass through the
                // switch with no action. A null event throws NullPointerException at the switch.
                switch (event) {
                    case ON_CREATE:
                        BrowserHelper.getInstance().onCreate();
                        break;
                    case ON_RESUME:
                        BrowserHelper.getInstance().onResume();
                        break;
                    case ON_PAUSE:
                        BrowserHelper.getInstance().onPause();
                        break;
                    case ON_STOP:
                        break;
                    case ON_DESTROY:
                        // Dialogs are cleared before BrowserHelper's own onDestroy is called.
                        BrowserHelper.getInstance().clearDialog();
                        BrowserHelper.getInstance().onDestroy();
                        break;
                }
            }

            @Override
            public void parentCheck(String requester, ResultCallback callback, String nextMethod, String nextParams) {
                // The requester argument is dropped; only the callback and the method and
                // parameters to continue with are passed on.
                BrowserHelper.getInstance().showParentCheck(callback, nextMethod, nextParams);
            }

            @Override
            public void lightCoursePackage(boolean isChecked, boolean isHomePage, String addition) {
            }

            @Override
            @SuppressLint("MissingPermission")
            public void exposureAnalysis(String exposureLink) {
                if (!TextUtils.isEmpty(exposureLink)) {
                    // Replaces the __IMEI__ and __ANDROIDID__ placeholders with this device's
                    // values before requesting the link. For example, a link ending in
                    // imei=__IMEI__ ends in imei= followed by the IMEI. Links without placeholders
                    // are requested as given, and null or empty links are skipped.
                    String urlMacro = exposureLink.replace("__IMEI__", DeviceInfo.getImei())
                                                  .replace("__ANDROIDID__", DeviceInfo.getAndroidId(com.ralbetec.jalnoren.core.BaseApplication.getContext()));
                    BrowserUtils.requestUrl(urlMacro);
                }
            }

            @Override
            public void logoutAccount() {
                BrowserUtils.logout();
            }

            @Override
            public void unknowClientProtocol(String protocolUrl) {
            }
        };
        // Serves the browser's route table: user and VIP state, request headers, payment entry
        // points and page navigation.
        IBrowserRouteInterface browserRouteInterface = new IBrowserRouteInterface() {
            @Override
            public String getAreaInfo() {
                // Always returns a JSON object whose four fields, sourceChannelID, sourcePageID,
                // sourceAreaID and sourceAreaPosition, are empty strings.
                JsonObject areaInfo = new JsonObject();
                areaInfo.addProperty("sourceChannelID", "");
                areaInfo.addProperty("sourcePageID", "");
                areaInfo.addProperty("sourceAreaID", "");
                areaInfo.addProperty("sourceAreaPosition", "");
                return areaInfo.toString();
            }

            @Override
            public boolean isLogin() {
                return BrowserUtils.isLogin();
            }

            @Override
            public boolean logout() {
                // Returns false without logging out; the logout that is performed lives in the
                // protocol handler's logoutAccount.
                return false;
            }

            @Override
            public void refreshUserInfo() {
                BrowserUtils.vipRefresh();
            }

            @Override
            public RouteResultUserInfoForWebBean getUserInfoForWeb() {
                // Parses the stored user JSON, and a null parse result gives null rather than a
                // partly filled bean.
                String jsonStr = BrowserUtils.getUserBean();
                UserBean bean = GsonUtils.fromJson(jsonStr, UserBean.class);
                if (bean == null) {
                    return null;
                }
                // Non-string fields are turned into strings by concatenation, and the two VIP
                // flags become 1 or 0. For example, a user for whom BrowserUtils.isVip is true
                // gets isVip 1.
                return new RouteResultUserInfoForWebBean.Builder()
                        .accountID("" + bean.getAccountID())
                        .avatar(bean.getAvatarUrl())
                        .phone(bean.getPhone())
                        .nickName(bean.getNickName())
                        .sex("" + bean.getSex())
                        .isVip(BrowserUtils.isVip() ? "1" : "0")
                        .vipType("" + bean.getVipType())
                        .vipStartTime("" + bean.getVipStartTime())
                        .vipEndTime("" + bean.getVipStartTime())
                        .vipExpiry(BrowserUtils.isValidVip() ? "1" : "0")
                        .isCodeCreate("" + bean.getIsCodeCreate())
                        .build();
            }

            @Override
            public RouteResultUserInfoBean getUserInfo() {
                String jsonStr = BrowserUtils.getUserBean();
                // Empty stored JSON gives null. Otherwise four fields of the parsed UserBean are
                // copied, with the account ID converted through String.valueOf.
                if (!TextUtils.isEmpty(jsonStr)) {
                    UserBean bean = GsonUtils.fromJson(jsonStr, UserBean.class);
                    String accountId = String.valueOf(bean.getAccountID());
                    String headImage = bean.getAvatarUrl();
                    String phone = bean.getPhone();
                    String nickName = bean.getNickName();
                    return new RouteResultUserInfoBean(accountId, headImage, phone, nickName);
                }
                return null;
            }

            @Override
            public void toMemberCenter(String formSource) {
                // formSource goes to the /accountHsm/vip route as a Bundle extra under the same
                // key.
                Bundle bundle = new Bundle();
                bundle.putString("formSource", formSource);
                StrictActivityRouter.getInstance()
                                    .withPath("/accountHsm/vip")
                                    .withExtras(bundle)
                                    .navigate();
            }

            @Override
            public RouteResultHeaderInfoBean getHeadInfo() {
                Map<String, String> headerMap = getProjectHeaderMap();
                // The ClientHeaderInfo entry is null when the header map has no such key. Product
                // ID and network type are converted with String.valueOf.
                String headerStr = headerMap.get("ClientHeaderInfo");
                String productId = String.valueOf(ProjectConfig.getProductId());
                String networkType = String.valueOf(NetworkUtils2.getCurrentNetworkType());
                return new RouteResultHeaderInfoBean(headerStr, productId, networkType);
            }

            @Override
            public Map<String, String> getBaseHeadInfo(List<String> list) {
                Map<String, String> rawMap = getProjectHeaderMap();
                // A null or empty key list returns the full header map. Otherwise a new map holds
                // only the requested keys, and a key missing from the header map maps to null:
                // keys a and b with only a present give {a=value, b=null}.
                if ((list == null) || list.isEmpty()) {
                    return rawMap;
                }
                Map<String, String> resultMap = new HashMap<>(16);
                for (String key : list) {
                    resultMap.put(key, rawMap.get(key));
                }
                return resultMap;
            }

            @Override
            public boolean isVip() {
                return BrowserUtils.isVip();
            }

            @Override
            public String getVipTagInfo() {
                // Returns null, so no VIP tag text is supplied to the page.
                return null;
            }

            @Override
            public void buyVip(String orderSource,
                               String orderName,
                               String productID,
                               String isPay,
                               String isOneKeyBuy,
                               String productDesc,
                               String shareUrl,
                               String miniProgramAppID,
                               String miniProgramPath,
                               List<PayChannelBean.PayChannelItem> payChannelList) {
                // All ten arguments, the channel list included, go unchanged to
                // NotImplementedPay.payStubWithChannels.
                NotImplementedPay.payStubWithChannels(orderSource,
                                         orderName,
                                         productID,
                                         isPay,
                                         isOneKeyBuy,
                                         productDesc,
                                         shareUrl,
                                         miniProgramAppID,
                                         miniProgramPath,
                                         payChannelList);
            }

            @Override
            public List<PayChannelBean.PayChannelItem> getPaySdk() {
                // Builds a new list on every call, with the item from buildAliPay first and the
                // one from buildWeixinPay second, so a caller that changes the list does not
                // affect later calls.
                List<PayChannelBean.PayChannelItem> list = new ArrayList<>();
                list.add(PayChannelBean.buildAliPay());
                list.add((PayChannelBean.buildWeixinPay()));
                return list;
            }

            @Override
            public int isSupportUnionPay() {
                return 0;
            }

            @Override
            public boolean isMatrixForPay() {
                return false;
            }

            @Override
            public void openWebView(String pageUrl, String pageTitle, String screenOrientation, String showNavigationBar, String addBaseParams, String customStyleStr) {
                // The configured style bean is serialized and parsed back. Only the parsed object
                // is changed and stored as the temporary style, and this happens before the page
                // is opened.
                BrowserCustomStyleBean bean = GsonUtils.fromJson(GsonUtils.toJson(BrowserConfig.getInstance().getBrowserCustomStyleBean()),
                                                                 BrowserCustomStyleBean.class);
                // Only screenOrientation 2 selects landscape and only showNavigationBar 0 hides
                // the title bar, so null or other values give portrait with a title bar. The close
                // button is always hidden.
                boolean isLandscape = "2".equals(screenOrientation);
                bean.setLandscape(isLandscape);
                boolean isShowTitleBar = (!"0".equals(showNavigationBar));
                bean.setShowTitleBar(isShowTitleBar);
                bean.setShowCloseBtn(false);
                BrowserConfig.setTemporaryBrowserCustomStyleBean(GsonUtils.toJson(bean));
                // An addBaseParams value of 1 opens the page through BBBrowserManager.open. Any
                // other value, null included, uses openNotAddHeader.
                if ("1".equals(addBaseParams)) {
                    BBBrowserManager.open(pageUrl, pageTitle);
                } else {
                    BBBrowserManager.openNotAddHeader(pageUrl, pageTitle);
                }
            }

            @Override
            public void groupPay(String payType, String orderSource, String orderUrl, String shareUrl, Double amount, String miniProgramID, String type) {
            }

            @Override
            public void groupPay(String payType, String subPayID, String orderSource, String about, String finishUrl) {
            }

            @Override
            public void openDeepLink(String appPkgName, String deepLink) {
            }

            @Override
            public void openApp(String packageName, String linkUrl) {
            }

            @Override
            public void openMiniProgram(String adId, String bestWishesKey, String bestWishesValue) {
                // adId is converted by IntParser.parseIntOrZero and unboxed, then passed last to
                // openWeChatApplet after the key and value.
                BrowserUtils.openWeChatApplet(bestWishesKey, bestWishesValue, IntParser.parseIntOrZero(adId).intValue());
            }

            @Override
            public void clickApp(@NonNull String from) {
            }

            @Override
            public void exposureApp(@NonNull String from) {
            }

            @Override
            public void courseExchange() {
            }

            @Override
            public void parentCheck(String requester, String processedUrl, ResultCallback callback) {
                // processedUrl fills the next-method slot of showParentCheck and the parameter
                // slot is left empty; requester is dropped.
                BrowserHelper.getInstance().showParentCheck(callback, processedUrl, "");
            }

            @Override
            public void eventPot(int type, String eventId, HashMap<String, String> map) {
                // The event map is serialized to a JSON string for BrowserUtils.eventPot.
                BrowserUtils.eventPot(type, eventId, GsonUtils.toJson(map));
            }

            @Override
            public void showLogin(int type, String uri, String jumpPageTitle, String jumpPageUrl) {
                BrowserUtils.showLogin(type, uri, jumpPageTitle, jumpPageUrl);
            }

            @Override
            public void saveImageToAlbum(String imgUrl) {
                BrowserUtils.saveImage(imgUrl);
            }

            @Override
            public void nativePay(String productId, String orderSource,
                                  String replacement, String isOneKeyBuy,
                                  String productDesc, String orderUrl,
                                  String metaData, String payChannel) {
                // Forwards all eight arguments in their declared order.
                BrowserHelper.getInstance().payOrder(productId, orderSource, replacement, isOneKeyBuy,
                                                           productDesc, orderUrl, metaData, payChannel);
            }

            @Override
            public void nativeInnerPay(String callbackUrl, String productId,
                                       String orderSource, String replacement,
                                       String isOneKeyBuy, String productDesc,
                                       String payChannel, String viewUrl,
                                       String orderUrl, String h5NativePay,
                                       String creditGid, String isOpenCloud,
                                       String safetyScenesKey, String payType) {
                // Uses the same payOrder entry as nativePay, passing on eight of the fourteen
                // arguments.
                BrowserHelper.getInstance().payOrder(productId, orderSource, replacement, isOneKeyBuy,
                                                           productDesc, payChannel, safetyScenesKey, payType);
            }

            @Override
            public boolean checkDownloadMarket() {
                return false;
            }

            @Override
            public boolean getAutoSubscriptionStatus() {
                return BrowserUtils.hasSubscribedPackage();
            }

            @Override
            public void toServicePage() {
            }

            @Override
            public void toOrderListPage() {
            }

            @Override
            public void toVoucherListPage() {
            }

            @Override
            public void toSubscriptionsPage() {
            }

            @Override
            public void share(String shareChannel, String title, String desc, String url, String thumURL, String imageURL, String shareId, String shareAppId, String shareMiniProgramPath) {
                // Forwards the first eight share arguments to NotImplementedPay.payStub;
                // shareMiniProgramPath is not passed on.
                NotImplementedPay.payStub(shareChannel, title, desc, url, thumURL, imageURL, shareId, shareAppId);
            }

            @Override
            public boolean clearUserInfo() {
                return false;
            }

            // The members below are the route interface's newer ones; this app offers none of them.
            @Override
            public void closeWebClick() {
            }

            @Override
            public void openWebView(String pageUrl, String pageTitle, String data, int type) {
                // Opens only pageUrl and ignores title, data and type. Unlike the six-argument
                // openWebView, it sets no temporary style.
                BBBrowserManager.open(pageUrl);
            }

            @Override
            public void ageSelect() {
            }

            @Override
            public void subsClick(String subsId, String subsTitle, String playCount, String upCount) {
            }

            @Override
            public void emailbound() {
            }

            @Override
            public void showPay(String serviceId, String servideName, String amount, String sourcePage, String miniAppInfo, int type, int packageId, String desc, int vip, String openid) {
            }

            @Override
            public void refreshUserInfo(String account, String uid) {
                // account and uid are ignored, so this behaves like the no-argument
                // refreshUserInfo.
                BrowserUtils.vipRefresh();
            }

            @Override
            public void restorePay() {
            }

            @Override
            public void playAudio(String audioUrl, int loopCount) {
            }

            @Override
            public void stopAudio() {
            }

            @Override
            public void playAudioEffect(String localPath) {
            }

            @Override
            public void startRecord(String filePath, String fileName, String format, String sampleRate, long bitRate, String channels, int second, int maxDuration, int oneTime) {
            }

            @Override
            public void stopRecord() {
            }

            @Override
            public void openMicrophonePermission(String title, String content) {
            }

            @Override
            public RouteResultVipInfoBean getVipInfo() {
                return null;
            }

            @Override
            public RouteResultActivityInsertConfigBean getActivityInsertPictureConfig() {
                return null;
            }

            @Override
            public RouteResultPackageInfoBean getPackageInfo() {
                return null;
            }

            @Override
            public String getConfig() {
                return null;
            }

            @Override
            public String getUserCenterDomain() {
                return null;
            }

            @Override
            public void viewActivating(String badge, String activityId) {
            }

            @Override
            public String getAge() {
                return null;
            }
        };
        // The three callbacks and a new WebViewInitializer are set on the builder first, and
        // start() runs last, after everything is registered.
        BBBrowser.with(com.ralbetec.jalnoren.core.BaseApplication.getContext(), isDebug)
                 .setBrowserTransform(telreVoCallback)
                 .setDeeplinkProtocol(browserProtocolHandler)
                 .setRouteInterface(browserRouteInterface)
                 .setWebViewFactory(new WebViewInitializer())
                 .start();
    }

    // Join point descriptors used to route the annotated methods through IPCIntercept
    private static void initJoinPoints() {
        // Describes both methods to AspectJ's Factory, which turns each signature into a static
        // part that Factory.makeJP uses later.
        Factory factory = new Factory("BrowserInitHelper.java", BrowserInitHelper.class);
        projectHeaderMapPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getProjectHeaderMap", "com.ralbetec.jalnoren.android.init.BrowserInitHelper",
                "", "", "", "java.util.Map"), 485);
        appendedParamsRequestUrlPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getAppendedParamsRequestUrl",
                "com.ralbetec.jalnoren.android.init.BrowserInitHelper", "java.lang.String:java.util.Map", "url:headerMap",
                "", "java.lang.String"), 490);
    }

    /**
     * Body run by ProjectHeaderMapClosure. The joinPoint is not read, and a new
     * BusinessXXTeaHeader supplies the merged web header map on each call.
     */
    static final Map<String, String> fetchWebMergeHeaderMap(JoinPoint joinPoint) {
        return new BusinessXXTeaHeader().getWebMergeHeaderMap();
    }

    @ServiceInstance
    public static String getAppendedParamsRequestUrl(String url, Map<String, String> map) {
        // The join point records null for this and for target, as the method is static, and url
        // and map as its arguments.
        JoinPoint joinPoint = Factory.makeJP(appendedParamsRequestUrlPart, null, null, url, map);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        // The order url, map, joinPoint must match the state indexes that AppendParamsClosure.run
        // reads.
        Object[] args = {url, map, joinPoint};
        // IPCIntercept's around advice receives the linked closure. If the advice proceeds, the
        // closure calls appendHeaderToUrl; otherwise the advice's own return value is what gets
        // cast to String here.
        return (String) intercept.around(new AppendParamsClosure(args).linkClosureAndJoinPoint(65536));
    }

    @ServiceInstance
    public static Map<String, String> getProjectHeaderMap() {
        // No arguments are recorded, and the closure's state holds only the join point, which
        // ProjectHeaderMapClosure reads as state[0].
        JoinPoint joinPoint = Factory.makeJP(projectHeaderMapPart, null, null);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {joinPoint};
        // The advice result is cast to Map without a check. When the advice proceeds, it is
        // BusinessXXTeaHeader's merged web header map.
        return (Map) intercept.around(new ProjectHeaderMapClosure(args).linkClosureAndJoinPoint(65536));
    }
}
