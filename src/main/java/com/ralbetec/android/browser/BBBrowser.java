/*
 * Exposes an in-app web browser as a singleton module: callers get one BBBrowser, configure it
 * once through Builder, and then open URLs. Each open call builds an Intent for one of several
 * browser activities, picking it from the stored style bean's multiprocess and landscape flags (or
 * an explicit orientation), adds extras such as url_key, url_is_header and custom_title, and
 * starts it with mContext. The pending exit-page key is shared state that only the next Intent
 * built picks up. Other calls reach already running pages only through package-scoped broadcasts.
 */
package com.ralbetec.android.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.ModuleImplFactory;
import com.ralbetec.android.base.BrowserPrivacyModules;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.activity.BrowserActivity;
import com.ralbetec.android.browser.activity.BrowserAdActivity;
import com.ralbetec.android.browser.activity.BrowserLandscapeActivity;
import com.ralbetec.android.browser.activity.BrowserLandscapeAdActivity;
import com.ralbetec.android.browser.activity.BrowserLandscapeMainProcessActivity;
import com.ralbetec.android.browser.activity.BrowserMainProcessActivity;
import com.ralbetec.android.browser.business.WebViewFragment;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.Utils;

import app.config3.WebBrowserNavigator;
import app.factory.PluginFactory;
import app.jsbridge.core.RouteBuilder;
import app.log2.Logger;
import telrevo.TelreVoCallback;

/**
 * Both the module registry (getModuleName, getIModuleImpl) and WebBrowserNavigator callers reach
 * the browser through this one instance, so every open call reads the same BrowserConfig style
 * bean and the same pending exit-page key.
 */
@Keep
public class BBBrowser extends BaseModule implements WebBrowserNavigator {
    /**
     * Held in a volatile static so that a thread calling getInstance sees a fully built instance,
     * and so init can register this same object with ModuleManager.
     */
    private static volatile BBBrowser bbBrowser;
    /**
     * Exit-page key that is used once: each Intent builder copies it into the KeySpecifyExitPage
     * extra and then resets it to an empty string, so only the first page opened after
     * setKeySpecifyExitPage receives it.
     */
    private String keySpecifyExitPage;

    /**
     * Once an instance exists, context and isDebug are ignored and the first instance is returned.
     * Calling getInstance twice with different flags therefore keeps the first call's debug flag.
     */
    public static BBBrowser getInstance(Context context, boolean isDebug) {
        if (bbBrowser == null) {
            synchronized (BBBrowser.class) {
                // The constructor is private, so this line and Builder are the only ways an
                // instance is made.
                bbBrowser = new BBBrowser(context, isDebug);
            }
        }
        return bbBrowser;
    }


    /**
     * Entry point for setup. The caller chains the setters and then calls start, which runs init
     * on the singleton.
     */
    public static Builder with(Context context, boolean isDebug) {
        Builder builder = new Builder();
        // The application context is passed so the singleton keeps no reference to an Activity.
        // This is also why every Intent below needs FLAG_ACTIVITY_NEW_TASK.
        builder.browser = getInstance(context.getApplicationContext(), isDebug);
        return builder;
    }


    /**
     * Sends the JavaScript callback token, function name and JSON result as a broadcast instead of
     * calling a page directly. That way it reaches a browser page that may be running in another
     * process when multiprocess mode is on.
     */
    @Override
    public void callbackJS(String callbackToken, String callbackFun,
                           String resultJson) {
        Intent i = new Intent();
        i.setAction("callback_js_broadcast_action");
        // Setting the package limits delivery to receivers inside this app's own package, in
        // whichever process they run.
        i.setPackage(ModuleManager.getAppContext().getPackageName());
        i.putExtra("callbackToken", callbackToken);
        i.putExtra("callbackFun", callbackFun);
        i.putExtra("resultJson", resultJson);
        ModuleManager.getAppContext().sendBroadcast(i);
    }

    /**
     * Asks the page that holds callbackToken to load gotoUrl. Like callbackJS, it does this
     * through a package-scoped broadcast.
     */
    @Override
    public void callbackReloadUrl(String callbackToken, String gotoUrl) {
        Intent i = new Intent();
        i.setAction("callback_reload_url_action");
        i.setPackage(ModuleManager.getAppContext().getPackageName());
        i.putExtra("callbackToken", callbackToken);
        i.putExtra("gotoUrl", gotoUrl);
        ModuleManager.getAppContext().sendBroadcast(i);
    }

    /**
     * Broadcasts one action that browser pages can listen for to close themselves. It carries no
     * extras, so any receiver of the action reacts.
     */
    @Override
    public void finishAllBrowserActivity() {
        Intent i = new Intent();
        i.setAction("finish_browser_activity_broadcast_action");
        i.setPackage(ModuleManager.getAppContext().getPackageName());
        ModuleManager.getAppContext().sendBroadcast(i);
    }

    /**
     * Embeds the browser as a Fragment instead of starting an activity. The argument keys match
     * the Intent extra keys used below. Only url, new-window, title bar, pause and title are set;
     * url_is_header and is_landscape are not.
     */
    public Fragment getBrowserFragment(String target_url, boolean is_open_new_window,
                                       boolean is_show_titlebar, boolean is_do_onpause, String customTitle) {

        Bundle args = new Bundle();
        args.putString("url_key", target_url);
        args.putBoolean("is_open_new_window", is_open_new_window);
        args.putBoolean("is_show_titlebar", is_show_titlebar);
        args.putBoolean("is_do_onpause", is_do_onpause);
        args.putString("custom_title", customTitle);
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    /**
     * An empty or null url returns without starting anything. All open variants follow this rule.
     */
    @Override
    public void open(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * Same as open(url), plus is_open_new_window=true.
     */
    @Override
    public void openNewWindow(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * Combines the new-window flag with url_is_header=false on the configured-orientation Intent.
     */
    @Override
    public void openNewWindowNotAddHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        baseBrowserActivity.putExtra("url_is_header", false);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * The activity is chosen by the isLandscape argument and not by the style bean. In
     * multiprocess mode, isLandscape=true picks BrowserLandscapeActivity.
     */
    @Override
    public void openNewWindowNotAddHeaderWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        baseBrowserActivity.putExtra("url_is_header", false);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * The helper already stores is_landscape, and the extra is written again here with the same
     * value.
     */
    @Override
    public void openNewWindowWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * Sets url_is_header=false and keeps the configured activity and orientation.
     */
    @Override
    public void openNotAddHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("url_is_header", false);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * Starts an ad-style activity through getAdBrowserIntent, which also marks the Intent with
     * is_ad=true.
     */
    @Override
    public void openNotAddHeaderAdCommonWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent adBrowserIntent = getAdBrowserIntent();
        adBrowserIntent.putExtra("url_key", url);
        adBrowserIntent.putExtra("url_is_header", false);
        mContext.startActivity(adBrowserIntent);
    }

    /**
     * isLandscape is not passed on. The ad activity's orientation comes only from the style bean
     * that getAdBrowserIntent reads.
     */
    @Override
    public void openNotAddHeaderAdCommonWebViewWithOrientation(String url, boolean isLandscape) {
        openNotAddHeaderAdCommonWebView(url);
    }

    /**
     * Uses the explicit orientation with url_is_header=false. Unlike the new-window variant,
     * is_open_new_window is not set.
     */
    @Override
    public void openNotAddHeaderWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("url_is_header", false);
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * Same as open(url) but with the orientation from the argument. For example, isLandscape=false
     * in main-process mode picks BrowserMainProcessActivity.
     */
    @Override
    public void openWithOrientation(String url, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }


    /**
     * Asks open browser pages to reload through a package-scoped broadcast with no extras.
     */
    @Override
    public void protocolRefreshWeb() {
        Intent i = new Intent();
        i.setAction("refresh_web_broadcast_action");
        i.setPackage(ModuleManager.getAppContext().getPackageName());
        ModuleManager.getAppContext().sendBroadcast(i);
    }

    /**
     * Picks the ad activity from the style bean. In multiprocess mode, landscape picks
     * BrowserLandscapeAdActivity and portrait picks BrowserAdActivity. In main-process mode it
     * picks the same main-process activities as getBaseBrowserIntent, so there the only difference
     * from the base Intent is the is_ad extra.
     */
    private Intent getAdBrowserIntent() {
        Intent baseBrowserActivity = new Intent();
        // Calls on the style bean here and below assume BrowserConfig already holds one. That
        // holds once Builder.start has run init.
        if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isMultiprocess()) {
            Logger.logWarning("=====jdoe====多进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                baseBrowserActivity.setClassName(mContext, BrowserLandscapeAdActivity.class.getName());
            } else {
                baseBrowserActivity.setClassName(mContext, BrowserAdActivity.class.getName());
            }
        } else {
            Logger.logWarning("=====jdoe====主进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                baseBrowserActivity.setClassName(mContext, BrowserLandscapeMainProcessActivity.class.getName());
            } else {
                baseBrowserActivity.setClassName(mContext, BrowserMainProcessActivity.class.getName());
            }
        }
        baseBrowserActivity.putExtra("is_show_titlebar", BrowserConfig.getInstance().getBrowserCustomStyleBean().isShowTitleBar());
        // mContext may be the application context, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        baseBrowserActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseBrowserActivity.putExtra("is_ad", true);
        // The key is used once: it is cleared after being copied, so a later open does not carry
        // it again.
        if (!TextUtils.isEmpty(keySpecifyExitPage)) {
            baseBrowserActivity.putExtra("KeySpecifyExitPage", keySpecifyExitPage);
            keySpecifyExitPage = "";
        }
        return baseBrowserActivity;
    }


    /**
     * Picks the activity class from two style-bean flags, multiprocess and landscape. This gives
     * four outcomes, for example multiprocess with portrait gives BrowserActivity.
     */
    private Intent getBaseBrowserIntent(boolean isHideTitleBar) {
        Intent baseBrowserActivity = new Intent();
        if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isMultiprocess()) {
            Logger.logWarning("=====jdoe====多进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                baseBrowserActivity.setClassName(mContext, BrowserLandscapeActivity.class.getName());
            } else {
                baseBrowserActivity.setClassName(mContext, BrowserActivity.class.getName());
            }
        } else {
            Logger.logWarning("=====jdoe====主进程模式");
            if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape()) {
                baseBrowserActivity.setClassName(mContext, BrowserLandscapeMainProcessActivity.class.getName());
            } else {
                baseBrowserActivity.setClassName(mContext, BrowserMainProcessActivity.class.getName());
            }
        }
        // A true argument forces is_show_titlebar=false whatever the config says. A false argument
        // defers to the style bean's isShowTitleBar.
        if (isHideTitleBar) {
            baseBrowserActivity.putExtra("is_show_titlebar", false);
        } else {
            baseBrowserActivity.putExtra("is_show_titlebar", BrowserConfig.getInstance().getBrowserCustomStyleBean().isShowTitleBar());
        }
        // Copies the configured orientation into is_landscape so the started activity gets the
        // same value that chose its class.
        if (BrowserConfig.getInstance().getBrowserCustomStyleBean() != null) {
            baseBrowserActivity.putExtra("is_landscape", BrowserConfig.getInstance().getBrowserCustomStyleBean().isLandscape());
        }
        if (!TextUtils.isEmpty(keySpecifyExitPage)) {
            baseBrowserActivity.putExtra("KeySpecifyExitPage", keySpecifyExitPage);
            keySpecifyExitPage = "";
        }
        // Needed for the same reason as in getAdBrowserIntent: the context used may not be an
        // Activity.
        baseBrowserActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return baseBrowserActivity;
    }

    /**
     * Default path used by the open methods that take no title-bar argument: the title bar follows
     * the configuration.
     */
    private Intent getBaseBrowserIntent() {
        return getBaseBrowserIntent(false);
    }

    /**
     * Works like getBaseBrowserIntent(boolean), except that the caller's isLandscape replaces the
     * style bean's landscape flag. The multiprocess choice and the title bar default still come
     * from the style bean.
     */
    private Intent getBaseBrowserIntentWithOrientation(boolean isHideTitleBar, boolean isLandscape) {
        Intent baseBrowserActivity = new Intent();
        if (BrowserConfig.getInstance().getBrowserCustomStyleBean().isMultiprocess()) {
            Logger.logWarning("=====jdoe====多进程模式");
            // In multiprocess mode, landscape=true gives BrowserLandscapeActivity and false gives
            // BrowserActivity. The main-process branch below mirrors this with the main-process
            // activities.
            if (isLandscape) {
                baseBrowserActivity.setClassName(mContext, BrowserLandscapeActivity.class.getName());
            } else {
                baseBrowserActivity.setClassName(mContext, BrowserActivity.class.getName());
            }
        } else {
            Logger.logWarning("=====jdoe====主进程模式");
            if (isLandscape) {
                baseBrowserActivity.setClassName(mContext, BrowserLandscapeMainProcessActivity.class.getName());
            } else {
                baseBrowserActivity.setClassName(mContext, BrowserMainProcessActivity.class.getName());
            }
        }
        if (isHideTitleBar) {
            baseBrowserActivity.putExtra("is_show_titlebar", false);
        } else {
            baseBrowserActivity.putExtra("is_show_titlebar", BrowserConfig.getInstance().getBrowserCustomStyleBean().isShowTitleBar());
        }
        // Written here so every Intent from this helper carries the requested orientation, even
        // when the caller does not add it.
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        if (!TextUtils.isEmpty(keySpecifyExitPage)) {
            baseBrowserActivity.putExtra("KeySpecifyExitPage", keySpecifyExitPage);
            keySpecifyExitPage = "";
        }
        baseBrowserActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return baseBrowserActivity;
    }

    /**
     * Shorthand that keeps the title bar visibility from the configuration.
     */
    private Intent getBaseBrowserIntentWithOrientation(boolean isLandscape) {
        return getBaseBrowserIntentWithOrientation(false, isLandscape);
    }

    /**
     * Runs once from Builder.start. The web view factory is prepared first, then the optional
     * service is started, the route and deeplink hooks are set, and BrowserConfig is filled in.
     * Only then is the module registered, so anything that finds it registered also finds the
     * config in place.
     */
    private void init(TelreVoCallback browserTransform,
                      IDeeplinkProtocolInterface deeplinkProtocol, BrowserCustomStyleBean defaultConfigStyleBean, @Nullable IBrowserRouteInterface routeInterface, @NonNull PluginFactory webViewFactory) {
        webViewFactory.prepare();
        // The active service is started only in multiprocess mode, based on the bean given here
        // and not on a value already in BrowserConfig.
        if (defaultConfigStyleBean.isMultiprocess()) {
            //服务激活app
            initActiveService();
        }
        RouteBuilder.setRouteInterface(routeInterface);
        RouteBuilder.setDeeplinkInterface(deeplinkProtocol);
        BrowserConfig.getInstance().setIBrowserTransform(browserTransform);
        BrowserConfig.getInstance().setDefaultBrowserCustomStyleBean(defaultConfigStyleBean);
        BrowserConfig.getInstance().setWebViewFactory(webViewFactory);
        try {
            //如果服务模块中已有该模块就不加入了
            if (BrowserPrivacyModules.getBrowserModule() == null) {
                // Registers the static singleton under the name "browser" returned by
                // getModuleName. A DuplicateModuleException from ModuleManager is caught below and
                // only printed, so init still finishes.
                ModuleManager.addModule(BBBrowser.bbBrowser.getModuleName(), BBBrowser.bbBrowser);
            }
            Logger.logWarning("==bbBrowser==添加到BBModuleManager");
        } catch (DuplicateModuleException e) {
            e.printStackTrace();
        }
    }

    /**
     * Private, so getInstance controls how instances are made.
     */
    private BBBrowser(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    /**
     * Starts BrowserActiveService explicitly by class after a delay, posted to the UI thread. An
     * exception from startService is caught and printed, so a refused start does not crash the
     * caller.
     */
    private void initActiveService() {
        // The delay is 1000 milliseconds. Because of it, the service starts after init and start
        // have already returned.
        Utils.runOnUiThreadDelayed(() -> {
            try {
                Intent intent = new Intent();
                intent.setClass(mContext, BrowserActiveService.class);
                mContext.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        },1000);
    }

    /**
     * Returns an empty string in debug mode and null otherwise.
     */
    @Override
    public String desc() {
        if (isDebug) {
            return "";
        }
        return null;
    }

    /**
     * Hands this module to ModuleImplFactory and returns whatever implementation object it builds.
     */
    @Override
    public Object getIModuleImpl() {
        return ModuleImplFactory.createModuleImpl(this);
    }

    @Override
    public String getModuleName() {
        return "browser";
    }

    /**
     * Fixed integer version reported to the module system.
     */
    @Override
    public int getModuleVersion() {
        return 10000;
    }

    /**
     * Returns a one-element array holding an empty string, not an empty array.
     */
    @Override
    public String[] listDependencies() {
        return new String[]{""};
    }

    /**
     * Does nothing, so any state in BrowserConfig and the singleton stays after release.
     */
    @Override
    public void release() {

    }

    /**
     * Stores the key until the next Intent is built. Calling it twice before opening a page keeps
     * only the second value.
     */
    @Override
    public void setKeySpecifyExitPage(String keySpecifyExitPage) {
        this.keySpecifyExitPage = keySpecifyExitPage;
    }

    /**
     * Ad variant that also passes custom_title, even when customTitle is null or empty.
     */
    @Override
    public void openNotAddHeaderAdCommonWebView(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent adBrowserIntent = getAdBrowserIntent();
        adBrowserIntent.putExtra("url_key", url);
        adBrowserIntent.putExtra("custom_title", customTitle);
        adBrowserIntent.putExtra("url_is_header", false);
        mContext.startActivity(adBrowserIntent);
    }

    /**
     * As in the two-argument overload, isLandscape is dropped and the orientation comes from the
     * style bean.
     */
    @Override
    public void openNotAddHeaderAdCommonWebViewWithOrientation(String url, String customTitle, boolean isLandscape) {
        openNotAddHeaderAdCommonWebView(url, customTitle);
    }

    /**
     * Always puts custom_title, even when it is empty. The three-argument open adds it only when
     * it is non-empty.
     */
    @Override
    public void open(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("custom_title", customTitle);
        mContext.startActivity(baseBrowserActivity);
    }

    @Override
    public void openWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = getBaseBrowserIntentWithOrientation(isLandscape);
        intent.putExtra("url_key", url);
        intent.putExtra("custom_title", customTitle);
        intent.putExtra("is_landscape", isLandscape);
        mContext.startActivity(intent);
    }

    @Override
    public void openNewWindow(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        baseBrowserActivity.putExtra("custom_title", customTitle);
        mContext.startActivity(baseBrowserActivity);
    }

    @Override
    public void openNotAddHeader(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("custom_title", customTitle);
        baseBrowserActivity.putExtra("url_is_header", false);
        mContext.startActivity(baseBrowserActivity);
    }

    @Override
    public void openNewWindowNotAddHeader(String url, String customTitle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent();
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        baseBrowserActivity.putExtra("custom_title", customTitle);
        baseBrowserActivity.putExtra("url_is_header", false);
        mContext.startActivity(baseBrowserActivity);
    }

    @Override
    public void openNewWindowNotAddHeaderWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        baseBrowserActivity.putExtra("custom_title", customTitle);
        baseBrowserActivity.putExtra("url_is_header", false);
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }

    @Override
    public void openNewWindowWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        baseBrowserActivity.putExtra("custom_title", customTitle);
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }

    @Override
    public void openNotAddHeaderWithOrientation(String url, String customTitle, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("custom_title", customTitle);
        baseBrowserActivity.putExtra("url_is_header", false);
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * isHideTitlebar is passed to getBaseBrowserIntent. For example, true always gives
     * is_show_titlebar=false.
     */
    @Override
    public void open(String url, String customTitle, boolean isHideTitlebar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent(isHideTitlebar);
        baseBrowserActivity.putExtra("url_key", url);
        // An empty title leaves out the custom_title extra entirely, so the started activity falls
        // back to whatever default it has.
        if (!TextUtils.isEmpty(customTitle)) {
            baseBrowserActivity.putExtra("custom_title", customTitle);
        }
        mContext.startActivity(baseBrowserActivity);

    }

    @Override
    public void openNewWindow(String url, String customTitle, boolean isHideTitlebar) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntent(isHideTitlebar);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        if (!TextUtils.isEmpty(customTitle)) {
            baseBrowserActivity.putExtra("custom_title", customTitle);
        }
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * Both title bar hiding and orientation come from the arguments. Only the multiprocess choice
     * still comes from the style bean.
     */
    @Override
    public void openWithOrientation(String url, String customTitle, boolean isHideTitlebar, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isHideTitlebar, isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        if (!TextUtils.isEmpty(customTitle)) {
            baseBrowserActivity.putExtra("custom_title", customTitle);
        }
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }

    /**
     * New-window version of the four-argument openWithOrientation. The title is added only when it
     * is non-empty.
     */
    @Override
    public void openNewWindowWithOrientation(String url, String customTitle, boolean isHideTitlebar, boolean isLandscape) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent baseBrowserActivity = getBaseBrowserIntentWithOrientation(isHideTitlebar, isLandscape);
        baseBrowserActivity.putExtra("url_key", url);
        baseBrowserActivity.putExtra("is_open_new_window", true);
        if (!TextUtils.isEmpty(customTitle)) {
            baseBrowserActivity.putExtra("custom_title", customTitle);
        }
        baseBrowserActivity.putExtra("is_landscape", isLandscape);
        mContext.startActivity(baseBrowserActivity);
    }


    /**
     * Gathers the setup hooks, and start passes them to init. The private constructor means the
     * only way to get a Builder is through BBBrowser.with, which fills in the browser field.
     */
    public static class Builder {
        private TelreVoCallback browserTransform;
        private IDeeplinkProtocolInterface deeplinkProtocol;
        private BrowserCustomStyleBean customStyleBean;
        private IBrowserRouteInterface routeInterface;
        private PluginFactory webViewFactory;
        /**
         * Set by with to the singleton, so start always initializes the shared instance.
         */
        private BBBrowser browser;

        public Builder setRouteInterface(@Nullable IBrowserRouteInterface routeInterface) {
            this.routeInterface = routeInterface;
            return this;
        }

        public Builder setBrowserTransform(TelreVoCallback browserTransform) {
            this.browserTransform = browserTransform;
            return this;
        }

        public Builder setDeeplinkProtocol(IDeeplinkProtocolInterface deeplinkProtocol) {
            this.deeplinkProtocol = deeplinkProtocol;
            return this;
        }

        public Builder setWebViewFactory(@NonNull PluginFactory webViewFactory) {
            this.webViewFactory = webViewFactory;
            return this;
        }

        /**
         * Checks the inputs, then runs init. A null webViewFactory throws IllegalArgumentException
         * before any state is changed. The route, deeplink and transform hooks may stay null and
         * are passed on as they are.
         */
        public void start() {
            if (webViewFactory == null) {
                throw new IllegalArgumentException("WebViewFactory can't be null");
            }
            // When no style bean was provided, a new default BrowserCustomStyleBean is used. Its
            // multiprocess and landscape values then decide the activity choice for all later
            // opens.
            if (customStyleBean == null) {
                customStyleBean = new BrowserCustomStyleBean();
            }
            browser.init(browserTransform, deeplinkProtocol, customStyleBean, routeInterface, webViewFactory);
        }

        /**
         * Private so Builder instances only come from BBBrowser.with.
         */
        private Builder() {
        }
    }
}
