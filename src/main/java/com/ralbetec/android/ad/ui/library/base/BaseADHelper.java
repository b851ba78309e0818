/*
 * Wraps one BaseADProvider and calls it only after guard checks: lifecycle calls skip a null
 * activity, and load checks log when they refuse. The constructor calls initProvider, so the
 * subclass creates the provider before any other method can run. isLoaded ties state and recovery
 * together: when the ad is not loaded and is neither showing nor loading, it asks the provider to
 * reload, but only if the subclass turns isNeedReload on.
 */
package com.ralbetec.android.ad.ui.library.base;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IBaseHelper;
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd;

import app.log2.Logger;

/**
 * 描述:仅提供 BaseADProvider 对应方法的保护性调用
 *
 */
public abstract class BaseADHelper<S extends IBaseAd, T extends BaseADProvider<S>> implements IBaseHelper {
    private static final String TAG = "BaseADHelper";
    protected T provider;
    public static final int MAX_RETRY_COUNT = 3;
    public int retryCount;

    /**
     * initProvider runs inside the superclass constructor, before subclass field initializers run,
     * so it must not depend on subclass fields.
     */
    public BaseADHelper() {
        initProvider();
    }

    protected abstract void initProvider();

    public boolean isCanLoad() {
        if (!provider.isCanLoad()) {
            showLog("isCanLoad，当前广告无法加载");
            return false;
        }
        return true;
    }

    public boolean isCanShow(int type) {
        return provider.isCanShow(type);
    }

    /**
     * When isCanLoad refuses, this returns false without reloading. When it triggers a reload,
     * this call still returns false, and a later call sees the result.
     */
    public boolean isLoaded(Activity activity) {
        if (!isCanLoad()) {
            return false;
        }
        boolean isLoaded = provider.isLoaded();
        if (!isLoaded) {
            if (provider.isShowLoading() || provider.isLoading()) {
                return false;
            }
            if (isNeedReload()) {
                showLog("isLoaded，当前广告加载失败，广告重新加载");
                provider.reloadAD(activity);
            }
        }
        return isLoaded;
    }

    /**
     * Defaults to false, so isLoaded never reloads unless a subclass overrides this.
     */
    public boolean isNeedReload() {
        return false;
    }

    /**
     * Reports whether the ad is on screen, because provider.isShowLoading returns ad.isShowing.
     */
    public boolean isAdShowing() {
        return provider.isShowLoading();
    }

    public boolean isAddBlackList(Activity activity) {
        return provider.isAddBlackList(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // A null activity turns the lifecycle call into a silent no-op.
        if (activity == null) {
            return;
        }
        provider.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        provider.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        provider.onResume(activity);
    }

    /**
     * The tag carries the place type, so the exit screen (type 2) logs as "JalnoRenAd_BbAd_2".
     */
    protected void showLog(String msg) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logTrace(String.format("JalnoRenAd_BbAd_%s", provider.getAdPlaceType()), msg);
        }
    }
}
