/*
 * Process-wide singleton that holds browser settings injected by other modules: a default style,
 * an in-memory style, a permission-result callback and a plugin factory. Style lookup falls back
 * in three steps: the in-memory bean, then JSON persisted in the browser_persist cache, then the
 * default. This fallback lets a style written in another process reach this one through storage.
 * The setters that return this can be chained.
 */
package com.ralbetec.android.browser;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.util.GsonUtils;

import app.log2.PersistCache;

import telrevo.TelreVoCallback;

import app.factory.PluginFactory;

/**
 * 设置配置给Browser
 */
@Keep
public class BrowserConfig {

    /**
     * Created on the first getInstance call; double-checked locking builds at most one instance
     * per process.
     */
    private static BrowserConfig instance;
    private BrowserCustomStyleBean defaultBrowserCustomStyleBean;
    /**
     * When non-null, this bean takes priority over both the persisted JSON and the default.
     */
    private BrowserCustomStyleBean mainBrowserCustomStyleBean;
    private TelreVoCallback iBrowserTransform;
    private String temporaryBrowserCustomStyleBeanJson;

    private BrowserConfig() {

    }

    public static BrowserConfig getInstance() {
        if (instance == null) {
            synchronized (BrowserConfig.class) {
                if (instance == null) {
                    instance = new BrowserConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Example: with no in-memory bean and a stored value of "", the default is returned; if the
     * stored JSON parses to null, the default is also returned. The result may be null when no
     * default was set.
     */
    public BrowserCustomStyleBean getBrowserCustomStyleBean() {
        if (mainBrowserCustomStyleBean != null){
            return mainBrowserCustomStyleBean;
        }
        String temporaryBrowserCustomStyle = getTemporaryBrowserCustomStyleBean();
        if (TextUtils.isEmpty(temporaryBrowserCustomStyle)){
            return defaultBrowserCustomStyleBean;
        }
        BrowserCustomStyleBean temp = GsonUtils.fromJson(temporaryBrowserCustomStyle,BrowserCustomStyleBean.class);
        return temp ==null?defaultBrowserCustomStyleBean:temp;
    }

    public static String getTemporaryBrowserCustomStyleBean() {
        // The cache name and key must match those in the setter; "" is returned when nothing has
        // been stored.
        return PersistCache.getNamed("browser_persist").getString("browser_custom_style", "");
    }

    /**
     * 设置临时的样式数据，解决多进程问题
     */
    public static void setTemporaryBrowserCustomStyleBean(String browserCustomStyleBeanJson) {
        // The value persists in storage, so it stays readable by any process until it is
        // overwritten.
        PersistCache.getNamed("browser_persist").putString("browser_custom_style",browserCustomStyleBeanJson);
    }

    private PluginFactory webViewFactory;

    public PluginFactory getWebViewFactory() {
        return webViewFactory;
    }

    public TelreVoCallback getiBrowserTransform() {
        return iBrowserTransform;
    }

    /**
     * 设置默认BrowserCustomStyleBean
     */
    public void setDefaultBrowserCustomStyleBean(BrowserCustomStyleBean defaultBrowserCustomStyleBean) {
        this.defaultBrowserCustomStyleBean = defaultBrowserCustomStyleBean;
    }

    /**
     * Returns this so that setWebViewFactory can be chained onto it.
     */
    public BrowserConfig setIBrowserTransform(TelreVoCallback iBrowserTransform) {
        this.iBrowserTransform = iBrowserTransform;
        return this;
    }

    /**
     * 主进程设置样式数据
     */
    public void setMainProcessBrowserCustomStyleBean(BrowserCustomStyleBean mainBrowserCustomStyleBean) {
        this.mainBrowserCustomStyleBean = mainBrowserCustomStyleBean;
    }

    public BrowserConfig setWebViewFactory(PluginFactory factory) {
        webViewFactory = factory;
        return this;
    }
}
