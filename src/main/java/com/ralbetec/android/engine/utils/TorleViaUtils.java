/*
 * Turns a clicked page item into actions. parseDataCode runs a URL or router string that starts
 * with the scheme prefix straight through RouteBuilder; otherwise it reports the click and
 * dispatches by data code. Route items are split into key=value pairs by parseProtocolInfo and run
 * through a two-step ProcessChain in analysisRouteProtocol: first an optional parent check
 * answered through the handler, then a report of the action, style and remaining parameters. URL
 * items go to the protocol library, whose callbacks are forwarded to the listener, and the
 * remaining codes each call one listener method; parsed strings are cached in static maps shared
 * by all callers.
 */
package com.ralbetec.android.engine.utils;

import app.jsbridge.core.RouteBuilder;

import chain.ProcessChain;
import chain.ProcessStep;

import callback2.ResultCallback;

import engine.action.BooleanCallback;
import engine.action.ProtocolHandler;
import engine.action.ProtocolListener;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.protocollibrary.BBProtocolLibraryManager;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TorleViaUtils {
    /**
     * Holds the most recently started route chain; termination clears it only while it still
     * points at the chain being stopped.
     */
    private static ProcessChain mDialogProcessChain;
    // 拥有弹窗处理的类型值
    private static List<String> parentCheckTypeArgs = Arrays.asList("multiplication");
    // 转场动画值
    private static List<String> animationArgs = Arrays.asList("left_right", "right_left", "top_bottom", "bottom_top");
    /**
     * Filled from the router info on each parseDataCode call, after being cleared. The RouteInfo
     * case hands a copy of this map to analysisRouteProtocol.
     */
    private static Map<String, String> parseMap = new HashMap<>();

    //记录已经解析过了的场景已经字符串Map，
    private static Map<String, WeakReference<Map<String, String>>> cacheMap = new HashMap<>();
    /**
     * Exposure headers keyed by the original string; these entries are strong and never removed,
     * unlike cacheMap, whose values may be collected once no caller holds them.
     */
    private static ConcurrentHashMap<String, Map<String, String>> preParseExposureDataMap = new ConcurrentHashMap<>();

    /**
     * 方法 Route 协议解析
     */
    public static void analysisRouteProtocol(final Map<String, String> params, final ProtocolHandler handler) {
        // A null or empty map starts no chain; for example, a RouteInfo click with no listener
        // arrives here empty, since parseMap is only filled when a listener is given.
        if (params == null || params.isEmpty()) {
            return;
        }

        //ProcessChain 执行 ：
        //Step1 协议弹窗处理，
        //Step2 点击上报，
        final ProcessChain processChain = new ProcessChain();
        // The field is assigned before start, so it points at this chain while its steps run.
        mDialogProcessChain = processChain.addStep(new ProcessStep() {
                    @Override
                    public void run() {
                        // A missing ParentCheckType key, an empty type, or no handler all skip the
                        // check and move on to the report step.
                        if (params.containsKey("ParentCheckType")) {
                            String type = params.get("ParentCheckType");
                            if (TextUtils.isEmpty(type)) {
                                proceed();
                            } else {
                                // Title and client may be null when absent; they are passed to the
                                // handler as they are.
                                final String title = params.get("ParentCheckTitle");
                                final String client = params.get("Client");
                                //业务未确认的type类型处理为默认
                                if (!parentCheckTypeArgs.contains(type)) {
                                    type = "default";
                                }
                                if (handler != null) {
                                    //发起弹窗请求，交由用户自己实现，之后收到当前参数，意味着弹窗方通过
                                    handler.requestAction(type, new BooleanCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            if (result) {
                                                // The answer goes to the chain that asked for it,
                                                // even when a newer chain is held in the static field.
                                                processChain.next();
                                            } else {
                                                // A refusal stops this chain, so the report step
                                                // never runs for it.
                                                termination(processChain);
                                            }
                                        }
                                    }, title, client);
                                } else {
                                    proceed();
                                }
                            }
                        } else {
                            proceed();
                        }
                    }
                }
        ).addStep(new ProcessStep() {
                    @Override
                    public void run() {
                        if (null != params) {
                            String action = params.get("action");
                            // The style stays "default" unless OpenAnimation is one of the four
                            // listed transitions.
                            String style = "default";
                            if (params.containsKey("OpenAnimation")) {
                                String animation = params.get("OpenAnimation");
                                if (animationArgs.contains(animation)) {
                                    style = animation;
                                }
                            }
                            StringBuilder builder = new StringBuilder();
                            // Every other key, including ParentCheckTitle and Client, is joined as
                            // key=value with "&", and the exclusions match case-insensitively;
                            // from parseDataCode the map is a HashMap, so pair order is not fixed.
                            // For example, {action=open, id=5, OpenAnimation=left_right} reports
                            // action "open", style "left_right" and "id=5".
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                String key = entry.getKey();
                                if (!key.equalsIgnoreCase("action")) {
                                    if (!key.equalsIgnoreCase("ParentCheckType")) {
                                        if (!key.equalsIgnoreCase("OpenAnimation")) {
                                            if (!TextUtils.isEmpty(builder.toString())) {
                                                builder.append("&");
                                            }
                                            builder.append(key).append("=").append(entry.getValue());
                                        }
                                    }
                                }
                            }
                            if (handler != null) {
                                // When only excluded keys are present the parameters are an empty
                                // string, and a map without an action key reports a null action.
                                handler.reportAction(action, style, TextUtils.isEmpty(builder.toString()) ? "" : builder.toString());
                            }
                        }
                        // The report step calls proceed whether or not a handler is set.
                        proceed();
                    }
                }
        ).setOnFinish(() -> termination(processChain)).start();
    }

    /**
     * 方法 对于DataCode 以及点击跳转协议：UrlInfo RouterInfo 进行解析
     */
    public static void parseDataCode(DataBean bean, ProtocolListener listener) {
        // Items without a data code do nothing, and the listener is not told.
        if (bean == null || TextUtils.isEmpty(bean.getDataCode())) {
            return;
        }

        String dataCode = bean.getDataCode();
        String urlInfo = bean.getUrlInfo();
        String routerInfo = bean.getRouterInfo();

        // 任一为babybus://协议时，直接进行解析
        if (!TextUtils.isEmpty(urlInfo) && urlInfo.startsWith("jalnoren://")) {
            // Both branches build the route with the argument "4" and leave the returned JSON
            // unused; navigation is the effect.
            RouteBuilder routeBuilder = new RouteBuilder("4");
            routeBuilder.navigate(urlInfo).toResultJson();
            return;
        }
        if (!TextUtils.isEmpty(routerInfo) && routerInfo.startsWith("jalnoren://")) {
            RouteBuilder routeBuilder = new RouteBuilder("4");
            routeBuilder.navigate(routerInfo).toResultJson();
            return;
        }

        // 解析DataCode | UrlInfo | RouterInfo
        parseMap.clear();
        if (listener != null) {
            // The click is reported before the dispatch below. For UrlInfo the second argument is
            // the type from the loaded TurnToInfo and the third tells whether it carries a parent
            // check type, with "" and false when the URL is empty or cannot be loaded.
            if (dataCode.equals("UrlInfo")) {
                if (!TextUtils.isEmpty(urlInfo)) {
                    TurnToInfo t = TurnToInfo.loadInfo(urlInfo);
                    if (t != null) {
                        listener.onBeanClick(bean, t.type, !TextUtils.isEmpty(t.parentchecktype));
                    } else {
                        listener.onBeanClick(bean, "", false);
                    }
                } else {
                    listener.onBeanClick(bean, "", false);
                }
            } else {
                // For every other data code the router string is split into parseMap; an empty
                // router string, or one with no key=value pair, reports no click.
                if(!TextUtils.isEmpty(routerInfo)) {
                Map<String, String> routerParams = parseProtocolInfo(routerInfo);
                // Copying keeps the cached map from parseProtocolInfo apart from parseMap, so the
                // clear on the next call cannot empty the cache entry.
                for (Map.Entry<String, String> entry : routerParams.entrySet()) {
                    parseMap.put(entry.getKey(), entry.getValue());
                }
                if (parseMap != null && !parseMap.isEmpty()) {
                    listener.onBeanClick(bean, "", parseMap.containsKey("ParentCheckType"));
                    }
                }
            }
        }

        // Each case runs after the click report above; codes not listed stop here.
        switch (dataCode) {
            case "RouteInfo": //路由协议
                // A copy is passed because parseMap is cleared and refilled on the next call,
                // while this chain may still be waiting on a parent check answer.
                analysisRouteProtocol(new HashMap<>(parseMap), new ProtocolHandler() {
                    @Override
                    public void requestAction(String key, BooleanCallback callback, String parentCheckTitle, String client) {
                        if (listener != null) {
                            listener.onProtocolAction(key, callback, parentCheckTitle, client);
                        }
                    }

                    @Override
                    public void reportAction(String action, String style, String params) {
                        if (listener != null) {
                            listener.onActionResult(action, style, params);
                        }
                    }
                });
                break;
            case "UrlInfo": //url类协议解析 (非babybus://)
                if (!TextUtils.isEmpty(urlInfo)) {
                    // Each library callback below is forwarded to the listener when one is set and
                    // dropped when it is not.
                    BBProtocolLibraryManager.analysisUrlAndExecProtocoll(urlInfo, new IDeeplinkProtocolInterface() {
                        @Override
                        public boolean jumpUrlInterceptor(String pageTitle, String url, boolean noName, String client) {
                            // Without a listener the URL is not intercepted, so false is returned.
                            return listener != null && listener.jumpUrlInterceptor(pageTitle, url, noName, client);
                        }

                        @Override
                        public void onAppDownload(String client, String packageName, String appName, String downloadUrl, boolean autoInstall, String agent) {
                            if (listener != null)
                                listener.onAppDownload(client, packageName, appName, downloadUrl, autoInstall, agent);
                        }

                        @Override
                        public void onJumpUrl(String client, String pageTitle, String url) {
                            if (listener != null)
                                listener.onJumpUrl(client, pageTitle, url);
                        }

                        @Override
                        public void onOpenApplet(String appId, String path) {
                            if (listener != null)
                                listener.onOpenApplet(appId, path);

                        }

                        @Override
                        public void onShare(String title, String type, String introduce, String cover, String image, String hd_cover_image, String linkUrl, boolean forbiddenShare) {
                            if (listener != null) {
                                listener.onShare(title, type, introduce, cover, image, hd_cover_image, linkUrl, forbiddenShare);
                            }
                        }

                        @Override
                        public void openApp(String useFlag, String packageName, String processName, String typePage, String passingParameters, String activifyClass, String data, String type) {
                            if (listener != null) {
                                listener.openApp(useFlag, packageName, processName, typePage, passingParameters, activifyClass, data, type);
                            }
                        }

                        @Override
                        public void openWebAnalysis(String openType) {
                            if (listener != null) {
                                listener.openWebAnalysis(openType);
                            }
                        }

                        // Adapts the listener's boolean answer to the library's success and
                        // failure callback; with no listener the check passes at once through
                        // onSuccess.
                        @Override
                        public void parentCheck(String protocol, ResultCallback callback, String parentCheckTitle, String client) {
                            if (listener != null) {
                                listener.onProtocolAction(protocol, new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean result) {
                                        if (result) {
                                            callback.onSuccess();
                                        } else {
                                            callback.onFail();
                                        }
                                    }
                                }, parentCheckTitle, client);
                            } else {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void protocolAnalysisError(String url) {
                            if (listener != null) {
                                listener.protocolAnalysisError(url);
                            }
                        }

                        @Override
                        public void turnToMarket(String turnToMarketUrl, String sourceText) {
                            if (listener != null) {
                                listener.turnToMarket(turnToMarketUrl, sourceText);
                            }
                        }

                        @Override
                        public void unknowClientProtocol(String unknowClientProtocolUrl) {
                            if (listener != null) {
                                listener.unknowClientProtocol(unknowClientProtocolUrl);
                            }
                        }

                        // Account, purchase, course and analytics clients have no action on a page item.
                        @Override
                        public void CoursePackage(boolean isNeedConsumption, String packageCode, String stageNumber, boolean isGoodEffect) {
                        }

                        @Override
                        public void lightCoursePackage(boolean isNeedConsumption, boolean needBuy, String protocol) {
                        }

                        @Override
                        public void openVipDetails() {
                        }

                        @Override
                        public void buyGoods(String orderBean, String protocol, String isCallback) {
                        }

                        @Override
                        public void vipPackage(String packageId, String processId, String processObjectId, String protocol, String callbackFun) {
                        }

                        @Override
                        public void onLogin() {
                        }

                        @Override
                        public void logoutAccount() {
                        }

                        @Override
                        public void loginAuto() {
                        }

                        @Override
                        public void vipRefresh() {
                        }

                        @Override
                        public void longScreenshotOperate(String client, String extendType) {
                        }

                        @Override
                        public void onSaveImage(String imgUrl) {
                        }

                        @Override
                        public void openLightCourse() {
                        }

                        @Override
                        public void umengAnalysis(String umengEventID, String eventValue) {
                        }

                        @Override
                        public void lifeCycleCallback(Lifecycle.Event event) {
                        }

                        @Override
                        public void exposureAnalysis(String exposuredata) {
                        }
                    });
                }
                break;
            // From here on, each code calls a single no-argument listener method and passes no
            // item data; a null listener makes these cases do nothing.
            case "AppInfo":
                if (listener != null) {
                    listener.onPlay();
                }
                break;
            case "AppInfoTopic":
                if (listener != null) {
                    listener.onFavorite();
                }
                break;
            case "Audio_Album":
                if (listener != null) {
                    listener.onSearch();
                }
                break;
            case "Audio_PictureBook":
                if (listener != null) {
                    listener.onHome();
                }
                break;
            case "Media_Album":
                if (listener != null) {
                    listener.onRetry();
                }
                break;
            case "MediaInfo":
                if (listener != null) {
                    listener.onDetach();
                }
                break;
            case "MpMiniProgram":
                if (listener != null) {
                    listener.onRefreshList();
                }
                break;
            case "PackageData":
                if (listener != null) {
                    listener.onShowDetail();
                }
                break;
            case "PackageInfo":
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case "AudioInfo":
                if (listener != null) {
                    listener.onStart();
                }
                break;
            case "CollectInfo":
                if (listener != null) {
                    listener.onLoadMore();
                }
                break;
            case "BceAppInfo":
                if (listener != null) {
                    listener.onResume();
                }
                break;
            // Both word card codes share the same callback.
            case "WordCard":
            case "WordCard_Album":
                if (listener != null) {
                    listener.onNext();
                }
                break;
            case "BabyCoursePackage":
                if (listener != null) {
                    listener.onComment();
                }
                break;
            case "App_Album":
                if (listener != null) {
                    listener.onAttach();
                }
                break;
            case "Media_Album_VerticalScreen":
                if (listener != null) {
                    listener.onPause();
                }
                break;
            case "Audio_Album_PictureBook":
                if (listener != null) {
                    listener.onForward();
                }
                break;
            case "Media_Figure":
                if (listener != null) {
                    listener.onHideMenu();
                }
                break;
            case "BabyMiniProgram":
                if (listener != null) {
                    listener.onShowMenu();
                }
                break;
            case "MediaInfo_EnLang":
                if (listener != null) {
                    listener.onFinish();
                }
                break;
            case "Album_Media_Ref":
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case "Media_Album_Ref_VerticalScreen":
                if (listener != null) {
                    listener.onMute();
                }
                break;
            case "Album_Media_Ref_VerticalScreen":
                if (listener != null) {
                    listener.onLike();
                }
                break;
            case "BBMiniProgramCourse":
                if (listener != null) {
                    listener.onHideDetail();
                }
                break;
            case "WordCard_LearningPackage":
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            case "Album_Audio_Ref":
                if (listener != null) {
                    listener.onReload();
                }
                break;
        }
    }

    /**
     * 方法 获取曝光数据的解析（仅仅局限头部）
     */
    public static Map<String, String> parseExposureData(String exposureHeaderTag) {
        // Null or empty tags, and tags starting with the scheme prefix, give null without parsing
        // or caching.
        if (!TextUtils.isEmpty(exposureHeaderTag)) {
            if (exposureHeaderTag.startsWith("jalnoren://")) {
                return null;
            }
            if (preParseExposureDataMap != null) {
                // The first request for a tag parses and stores it; later requests return the same
                // stored map, so every caller of a tag shares one instance.
                if (preParseExposureDataMap.get(exposureHeaderTag) == null) {
                    //如果带了客户端标识则去掉问号再解析，缓存仍以原始字符串为键
                    String protocol = exposureHeaderTag;
                    if (protocol.contains("Client")) {
                        protocol = protocol.replace("?", "");
                    }
                    // A tag with no key=value pair is still cached, as an empty map.
                    Map<String, String> header = parseProtocolInfo(protocol);
                    preParseExposureDataMap.put(exposureHeaderTag, header);
                    return header;
                } else {
                    return preParseExposureDataMap.get(exposureHeaderTag);
                }
            }
        }
        return null;
    }

    /**
     * 非本地协议 类型拆解
     */
    public static Map<String, String> parseProtocolInfo(String url) {
        // Empty input gives a new empty map that is not cached.
        if (!TextUtils.isEmpty(url)) {
            if (null != cacheMap) {
                WeakReference<Map<String, String>> weakReference = cacheMap.get(url);
                // Entries are weak, so a map no longer held elsewhere may be collected; the string
                // is then parsed again and its entry replaced.
                if (weakReference == null || weakReference.get() == null) {
                    String params[] = url.split("&");
                    if (null != params) {
                        Map<String, String> info = new HashMap<>();
                        for (String param : params) {
                            // Pieces without "=" are skipped; for the rest, the text before the
                            // first "=" is the key and the text up to the next "=" is the value,
                            // and a repeated key keeps its last value. For example, "id=5&x&t="
                            // gives id→"5" and t→"".
                            if (TextUtils.isEmpty(param) || param.indexOf("=") <= -1) {
                                continue;
                            }
                            String p[] = param.split("=", -1);
                            info.put(p[0], p[1]);
                        }
                        weakReference = new WeakReference<>(info);
                        cacheMap.put(url, weakReference);
                        // The returned map is the cached instance, shared with later calls for the
                        // same string, so it should be copied before being changed, as
                        // parseDataCode does.
                        return weakReference.get();
                    }
                }else {
                    // 缓存可用
                    return weakReference.get();
                }
            }
        }
        return new HashMap<>();
    }

    /**
     * 方法 终结ProcessChain
     */
    private static void termination(ProcessChain chain) {
        // A stopped chain ignores a late answer; a newer chain in the static field stays.
        // Calling this again is harmless.
        chain.stop();
        if (mDialogProcessChain == chain) {
            mDialogProcessChain = null;
        }
    }
}
