/*
 * Gives every deeplink protocol callback of IDeeplinkProtocolInterface a default behaviour, so a
 * concrete subclass overrides only the ones it handles. Some callbacks show the
 * function_not_implemented toast. Others delegate to BrowserUtils, BrowserHelper or
 * NotImplementedPay, and several pass this handler itself to DeeplinkProtocolHelper along with the
 * call's arguments. The pageInfo supplied at construction is read only by onLogin, to label the
 * login source.
 */
package com.ralbetec.jalnoren.base.browser;

import android.text.TextUtils;
import android.util.Patterns;

import app.analyse.AnalyseDataBuilder;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.protocollibrary.DeeplinkProtocolHelper;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.base.R;

/**
 * <p>
 * 描述：Deeplink的默认处理实类，提供默认处理的逻辑，也说明那些协议是可以通过通用的逻辑处理的。
 * <p>
 **/
public abstract class BrowserProtocolHandler implements IDeeplinkProtocolInterface {

    /**
     * Page data for analytics. The no-arg and String constructors always create one, but the third
     * constructor stores whatever it is given, so onLogin checks for null.
     */
    private AnalyseDataBuilder pageInfo;
    private boolean handled = false;//默认还没处理

    public BrowserProtocolHandler() {
        // Chains through the String constructor, so pageInfo is built here rather than left null.
        this("");
    }

    public BrowserProtocolHandler(String browerUrl) {
        this(new AnalyseDataBuilder(browerUrl));
    }

    public BrowserProtocolHandler(AnalyseDataBuilder pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public boolean jumpUrlInterceptor(String linkUrl, String pageTitle, boolean needLogin, String loginSource) {
        // Returns the helper's answer unchanged, passing this handler along with the link details.
        return DeeplinkProtocolHelper.checkProtocolState(this, linkUrl, pageTitle, needLogin, loginSource);
    }

    @Override
    public void onAppDownload(String type, String packageName,
                              String downloadUrl, String title,
                              boolean needLogin,
                              String loginSource) {
        // By default this only shows the function_not_implemented string as a toast on the app
        // context; a subclass must override it to act on downloads.
        ToastUtil.showToast(ModuleManager.getAppContext(),
                ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    @Override
    public void onJumpUrl(String target, String url, String protocol) {
        ToastUtil.showToast(ModuleManager.getAppContext(),
                ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    @Override
    public void onOpenApplet(String appId, String path) {
        BrowserUtils.openWeChatApplet(appId, path);
    }

    @Override
    public void onSaveImage(String inUrl) {
        BrowserUtils.saveImage(inUrl);
    }

    @Override
    public void onShare(String title, String styleJson,
                        String platFormName, String platFormUrl,
                        String jsCallback, String pageTitle, String pageUrl, boolean isLandscape) {
        NotImplementedPay.payStubWithFlag(title, styleJson, platFormName, platFormUrl, jsCallback, pageTitle, pageUrl, isLandscape);
    }

    @Override
    public void openApp(String appName, String deeplinkUrl, String androidLink,
                        String iosLink, String needLogin, String loginSource,String specialPageId,String autoOpen) {
        BrowserUtils.openApp(appName, specialPageId, deeplinkUrl, androidLink, iosLink, needLogin, autoOpen,loginSource);
    }

    @Override
    public void vipRefresh() {
        BrowserUtils.vipRefresh();
    }

    @Override
    public void protocolAnalysisError(String protocolUrl) {
        // Only strings matching Patterns.WEB_URL open in the browser; any other unparsable
        // protocol is dropped without feedback.
        if (Patterns.WEB_URL.matcher(protocolUrl).matches()) {
            BrowserHelper.getInstance().openBrowser(protocolUrl, "");
        }
    }

    @Override
    public void openWebAnalysis(String protocolUrl) {
        DeeplinkProtocolHelper.sendSimpleEvent(this, protocolUrl);
    }

    @Override
    public void openVipDetails() {
        ToastUtil.showToast(ModuleManager.getAppContext(),
                ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    @Override
    public void openLightCourse() {
    }

    @Override
    public void loginAuto() {
        BrowserUtils.loginAuto();
    }

    @Override
    public void onLogin() {
        // Builds a fallback label from the fixed prefix, then a dash and the first non-empty of
        // title or area name, else the page value whatever it holds. With an empty title and area
        // name Home, the label becomes 链接地址-Home.
        StringBuilder builder = new StringBuilder("链接地址");
        if (pageInfo != null) {
            if (!TextUtils.isEmpty(pageInfo.getTitle())) {
                builder.append("-");
                builder.append(pageInfo.getTitle());
            } else if (!TextUtils.isEmpty(pageInfo.getAreaName())) {
                builder.append("-");
                builder.append(pageInfo.getAreaName());
            } else {
                builder.append("-");
                builder.append(pageInfo.getPage());
            }
        }

        String source;
        // An explicit login source on pageInfo wins over the built label; with a null pageInfo the
        // label is the bare prefix.
        if (pageInfo == null || TextUtils.isEmpty(pageInfo.getLoginSource())) {
            source = builder.toString();
        } else {
            source = pageInfo.getLoginSource();
        }
        NotImplementedPay.reportStub(source);
    }

    @Override
    public void CoursePackage(boolean isSubscribe, String packageId,
                              String moduleId, boolean isRead) {
        DeeplinkProtocolHelper.sendAgreementResult(this, isSubscribe, packageId, moduleId, isRead);
    }

    @Override
    public void turnToMarket(String packages, String arch) {
        ToastUtil.showToast(ModuleManager.getAppContext(),
                ModuleManager.getAppContext().getString(R.string.function_not_implemented));
    }

    @Override
    public void longScreenshotOperate(String jsRollCallback, String jsCallback) {
        NotImplementedPay.openBrowserStub(jsRollCallback, jsCallback);
    }

}
