/*
 * Turns JSON text into the eight ad-fill bean types, with one static method for each type and all
 * of them built the same way. Each method returns null when the text is null or empty. Otherwise
 * it passes the text to JsonUtil.fromJson with a Gson TypeToken for its bean type and casts the
 * result. Any exception from parsing or casting is logged and becomes a null return, so callers
 * see no exceptions. The methods share no mutable state, so they can be called in any order.
 */
package com.ralbetec.jalnoren.ad.strategy.server.bean;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.own.OwnLogRunnable;

public class ConfigConverter {

    private static final String TAG="SDK";

    public static AdFillBannerBean getAdFillBannerBean(String data) {
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the parser.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Starts as null so that a caught exception leaves null as the return value.
        AdFillBannerBean bean = null;
        try {
            // The anonymous TypeToken subclass keeps the bean type at runtime. If the returned
            // object is not an AdFillBannerBean, the cast throws and the catch below handles it.
            bean = (AdFillBannerBean) JsonUtil.fromJson(data, new TypeToken<AdFillBannerBean>() {
            }.getType());
        } catch (Exception e) {
            // The exception is logged and not rethrown, so malformed JSON reaches the caller only
            // as a null bean.
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }

    /**
     * Same contract as getAdFillBannerBean: null for empty text or any parsing failure.
     */
    public static AdFillFloatingBannerBean getAdFillFloatingBannerBean(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AdFillFloatingBannerBean bean = null;
        try {
            bean = (AdFillFloatingBannerBean) JsonUtil.fromJson(data, new TypeToken<AdFillFloatingBannerBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }

    /**
     * Null for empty text or a failed parse, as in the other converters.
     */
    public static AdFillFullVideoBean getAdFillFullVideoBean(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AdFillFullVideoBean bean = null;
        try {
            bean = (AdFillFullVideoBean) JsonUtil.fromJson(data, new TypeToken<AdFillFullVideoBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }

    public static AdFillInterstitialBean getAdFillInterstitialBean(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AdFillInterstitialBean bean = null;
        try {
            bean = (AdFillInterstitialBean) JsonUtil.fromJson(data, new TypeToken<AdFillInterstitialBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }

    /**
     * Null for empty text or a failed parse.
     */
    public static AdFillNativeBean getAdFillNativeBean(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AdFillNativeBean bean = null;
        try {
            bean = (AdFillNativeBean) JsonUtil.fromJson(data, new TypeToken<AdFillNativeBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }

    public static AdFillRewardedVideoBean getAdFillRewardedVideoBean(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AdFillRewardedVideoBean bean = null;
        try {
            bean = (AdFillRewardedVideoBean) JsonUtil.fromJson(data, new TypeToken<AdFillRewardedVideoBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }

    /**
     * Null for empty text or a failed parse.
     */
    public static AdFillSplashBean getAdFillSplashBean(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AdFillSplashBean bean = null;
        try {
            bean = (AdFillSplashBean) JsonUtil.fromJson(data, new TypeToken<AdFillSplashBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }

    public static AdFillVideoPatchBean getAdFillVideoPatchBean(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        AdFillVideoPatchBean bean = null;
        try {
            bean = (AdFillVideoPatchBean) JsonUtil.fromJson(data, new TypeToken<AdFillVideoPatchBean>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e(OwnLogRunnable.INSTANCE, e);
        }
        return bean;
    }


}
