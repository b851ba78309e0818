/*
 * Parses protocol URLs whose query starts with Client= and dispatches them to an
 * IDeeplinkProtocolInterface. The four-argument analysisUrlAndExecProtocoll validates the URL,
 * loads a TurnToInfo and hands it to doDeeplinkProtocol. That method either defers the action
 * behind a parent check or switches on the client field to call the matching callback. Parent
 * checks run as a ParentCheckTask on the UI thread. On success, ParentCheckCallback re-enters
 * doDeeplinkProtocol with the check type cleared. A static timestamp debounces parent checks
 * across all callers.
 */
package com.ralbetec.android.protocollibrary;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.config3.WebBrowserNavigator;

import com.ralbetec.android.base.BrowserPrivacyModules;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;
import com.ralbetec.android.util.Utils;

/**
 * 协议解析类
 */
@Keep
public class BBProtocolLibraryManager {

    /**
     * 协议解析
     */
    public static void analysisUrlAndExecProtocoll(String protocolUrl, IDeeplinkProtocolInterface idpi) {
        // An empty deeplinkUrl lets the parent check apply, and target links are then opened here.
        analysisUrlAndExecProtocoll(protocolUrl, idpi, "", null);
    }

    // 防抖变量
    private static long clickDebouncing = 0L;

    /**
     * Package-private so ParentCheckCallback can re-enter after a successful check. A non-empty
     * deeplinkUrl skips the parent check and is passed on to the purchase callbacks.
     */
    static void doDeeplinkProtocol(String protocolUrl, TurnToInfo info, IDeeplinkProtocolInterface idpi, String deeplinkUrl) {
        if (idpi == null) {
            return;
        }
        // 拦截需要家长验证的跳转
        if ((!TextUtils.isEmpty(info.parentchecktype)) && TextUtils.isEmpty(deeplinkUrl)) {
            // 如果是 default 则不走校验流程
            if (!"default".equals(info.parentchecktype)) {
                // 在主线程执行家长验证，验证成功后再执行跳转
                if ((System.currentTimeMillis() - clickDebouncing) > 500) {
                    // The timestamp is static and shared by every URL, so any parent-check request
                    // within 500 ms of the last accepted one is dropped.
                    clickDebouncing = System.currentTimeMillis();
                    Utils.runOnUiThread(new ParentCheckTask(idpi, info, protocolUrl, deeplinkUrl));
                }
                // Returns whether or not the check was started, so the guarded action runs only
                // through the success callback.
                return;
            }
        }

        // Each client name calls one callback; unknown names go to unknowClientProtocol.
        switch (info.client) {
            case "share": {// 分享
                if (TextUtils.isEmpty(info.type)) {
                    // A share without a type defaults to share_all, and the final argument is
                    // always false here.
                    info.type = "share_all";
                }
                idpi.onShare(info.type, info.image, info.url, info.title, info.describe, info.appletusername, info.appletpath, false);
            }
            break;
            case "saveimage": {// 保存图片
                idpi.onSaveImage(info.image);
            }
            break;
            case "login": // 登陆
                idpi.onLogin();
                break;
            case "loginauto": // 登陆 (未登陆时弹出登陆框，已登陆时自动登陆)
                idpi.loginAuto();
                break;
            case "loginrefresh": // 重新登陆
                idpi.vipRefresh();
                break;
            case "vip": { // 购买vip
                // Any vip type other than details or buygoods does nothing.
                if ("details".equals(info.type)) {
                    idpi.openVipDetails();
                } else if ("buygoods".equals(info.type)) { //游戏订单购买
                    idpi.buyGoods(info.orderbean, deeplinkUrl, info.callbackfun);
                }
            }
            break;
            case "vippackage": // vip套餐
                idpi.vipPackage(info.packageid, info.processid, info.processobjectid, deeplinkUrl, info.callbackfun);
                break;
            case "coursepackage": // 课程包
                // Only the literal "1" counts as bought; the nonconsume flag is read only for
                // packages not yet bought.
                if ("1".equals(info.isbuy)) {
                    idpi.CoursePackage(true, info.packageid, info.stageid, false);
                } else {
                    idpi.CoursePackage(false, info.packageid, info.stageid, info.nonconsume.equals("1"));
                }
                break;
            case "lightcoursepackage": // 轻课包
            {
                // Purchase is required for any needbuy value except "0", including when the field
                // is absent.
                idpi.lightCoursePackage("1".equals(info.isbuy), (!"0".equals(info.needbuy)), protocolUrl);
            }
            break;
            case "appdown": { // 下载app
                // The market type goes to the store; any other type downloads, and an isconfirm of
                // "1" asks for confirmation.
                if ("market".equals(info.type)) {
                    idpi.turnToMarket(info.packagename, info.oppopackage);
                } else {
                    boolean isConfirm = info.isconfirm.equals("1");
                    idpi.onAppDownload(info.type, info.packagename, info.url, info.title, isConfirm, info.oppopackage);
                }
            }
            break;
            case "openapp":
                idpi.openApp(info.opentype, info.packagename, info.appkey, info.secretkey, info.schemeurl, info.url, info.appname, info.title);
                break;
            case "openlightcourse": // 轻课打开app
            {
                idpi.openLightCourse();
            }
            break;
            case "target": // 跳转页面
            {
                // Target links are handled only when no deeplinkUrl is given; otherwise this case
                // does nothing.
                if (TextUtils.isEmpty(deeplinkUrl)) {
                    // onJumpUrl is told of every jump before it is carried out, for inner and
                    // outer types alike.
                    idpi.onJumpUrl(info.type, info.url, protocolUrl);
                    if ("inner".equals(info.type)) {
                        // 内部跳转有阻拦
                        if (idpi.jumpUrlInterceptor(info.title, info.url, "1".equals(info.isnewwindow), protocolUrl)) {
                            return;
                        }

                        openUrlInner(info, info.url);
                    } else {
                        // Any type other than inner opens outside the app through the application
                        // context. If that throws and a bottompageurl is set, that page opens
                        // in-app instead.
                        try {
                            Uri uri = Uri.parse(info.url);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ModuleManager.getAppContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!TextUtils.isEmpty(info.bottompageurl)) {
                                openUrlInner(info, info.bottompageurl);
                            }
                        }
                    }
                }
            }
            break;
            case "openmini"://唤起微信小程序
            {
                // Only the wxmini type is acted on.
                if ("wxmini".equals(info.type)) {
                    idpi.onOpenApplet(info.appletusername, info.url);
                }
            }
            break;
            default:  // 协议客户端名称数据错误
                // Also reached for client names that match no case.
                idpi.unknowClientProtocol(protocolUrl);
        }
    }

    /**
     * Opens the url in the registered browser module and does nothing if none exists.
     * isremovenavigate "1" sets the remove flag. An empty screentype uses the plain open methods;
     * otherwise "1" passes landscape true and any other value passes false. isnewwindow "1" picks
     * the new-window variants.
     */
    private static void openUrlInner(TurnToInfo info, String url) {
        WebBrowserNavigator previewPage = BrowserPrivacyModules.getBrowserModule();
        if(previewPage == null){
            return;
        }
        boolean jumpUrlIsRemove = "1".equals(info.isremovenavigate);
        // The exit page is set before opening so it applies to this open.
        if (!TextUtils.isEmpty(info.keyspecifyexitpage)) {
            previewPage.setKeySpecifyExitPage(info.keyspecifyexitpage);
        }
        if (TextUtils.isEmpty(info.screentype)) {
            if ("1".equals(info.isnewwindow)) {
                previewPage.openNewWindow(url, info.title, jumpUrlIsRemove);
            } else {
                previewPage.open(url, info.title, jumpUrlIsRemove);
            }
        } else {
            boolean isLandscape = "1".equals(info.screentype);
            if ("1".equals(info.isnewwindow)) {
                previewPage.openNewWindowWithOrientation(url, info.title, jumpUrlIsRemove, isLandscape);
            } else {
                previewPage.openWithOrientation(url, info.title, jumpUrlIsRemove, isLandscape);
            }
        }
    }

    /**
     * 协议解析
     */
    public static void analysisUrlAndExecProtocoll(String protocolUrl, IDeeplinkProtocolInterface idpi, ProtocolExtras idpiv2) {
        // Same as the full form, with an empty deeplinkUrl.
        analysisUrlAndExecProtocoll(protocolUrl, idpi, "", idpiv2);
    }

    /**
     * 协议解析
     */
    public static void analysisUrlAndExecProtocoll(String protocolUrl, IDeeplinkProtocolInterface idpi, String deeplinkUrl) {
        analysisUrlAndExecProtocoll(protocolUrl, idpi, deeplinkUrl, null);
    }

    /**
     * 协议解析
     */
    public static void analysisUrlAndExecProtocoll(String protocolUrl, IDeeplinkProtocolInterface idpi, String deeplinkUrl, ProtocolExtras idpiv2) {
        // Empty URLs and a missing callback are ignored silently; later failures are reported
        // through the callback.
        if (TextUtils.isEmpty(protocolUrl)) {
            return;
        }
        if (idpi == null) {
            return;
        }
        // The URL is split on every "?". The text between the first and second "?" must start with
        // Client=, matched case-sensitively; otherwise protocolAnalysisError is called.
        String[] protocol = protocolUrl.split("\\?");
        if (protocol.length < 2) {
            idpi.protocolAnalysisError(protocolUrl);
            return;
        }
        if (!protocol[1].startsWith("Client=")) {
            idpi.protocolAnalysisError(protocolUrl);
            return;
        }
        TurnToInfo info = TurnToInfo.loadInfo(protocolUrl);
        // A URL that yields no TurnToInfo is reported as an unknown client rather than as a parse
        // error.
        if (info == null) {
            idpi.unknowClientProtocol(protocolUrl);
            return;
        }
        doDeeplinkProtocol(protocolUrl, info, idpi, deeplinkUrl);
    }
}
