/*
 * Typed lookups for the "browser" and "privacy" modules that cast the registered module object
 * directly rather than its getIModuleImpl result, returning null when that tag is not registered.
 */
package com.ralbetec.android.base;

import androidx.annotation.Nullable;

import app.config3.PrivacyGate;
import app.config3.WebBrowserNavigator;

/**
 * 类描述：跟浏览器和隐私协议相关的模块的获取类
 */

public class BrowserPrivacyModules extends CoreModules {

    @Nullable
    public static WebBrowserNavigator getBrowserModule() {
        return (WebBrowserNavigator) ModuleManager.getModule("browser");

    }

    @Nullable
    public static PrivacyGate getPrivacyModule() {
        return  (PrivacyGate) ModuleManager.getModule("privacy");
    }



}
