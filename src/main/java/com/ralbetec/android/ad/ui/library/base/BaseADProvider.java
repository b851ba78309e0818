/*
 * Holds the single ad object that subclasses create and share, and answers state queries about it.
 * A null ad counts as not loaded, not loading and not showing. Lifecycle calls reach the ad only
 * when it exists, and each one is logged. Load permission is decided by BbAdShowManager for the
 * place type the subclass returns, and the same type becomes the log tag suffix. Two helpers serve
 * subclasses while they build requests: one reads the provider type out of ad info, and one
 * installs a native element filter on the request parameters. Subclasses supply the place type and
 * the reload behaviour.
 */
package com.ralbetec.android.ad.ui.library.base;

import android.app.Activity;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd;

import java.util.List;

import app.log2.Logger;

/**
 * 描述:仅提供 广告的基本方法
 *
 */
public abstract class BaseADProvider<T extends IBaseAd> {
    /**
     * Stays null until a subclass creates it. Every query and lifecycle method checks for null
     * before using it.
     */
    protected T ad;

    public boolean isADCanLoad() {
        return true;
    }

    /**
     * Only the manager's verdict for this place type counts here; isADCanLoad is not consulted.
     */
    public boolean isCanLoad() {
        if (!BbAdShowManager.getInstance().isADCanLoad(getAdPlaceType())) {
            return false;
        }
        return true;
    }

    public boolean isCanShow(int type) {
        return true;
    }

    public boolean isLoaded() {
        return ad != null && ad.isLoaded();
    }

    public boolean isLoading() {
        return ad != null && ad.isLoading();
    }
    /**
     * Despite its name, this reports ad.isShowing, and the helper relies on it both to detect an
     * ad on screen and to block reloads.
     */
    public boolean isShowLoading() {
        return ad != null && ad.isShowing();
    }

    /**
     * 是否添加黑名单
     */
    public boolean isAddBlackList(Activity activity) {
        return false;
    }
    public void onDestroy(Activity activity) {
        if (ad != null) {
            showLog("method :destroy");
            ad.destroy(activity);
        }
    }

    public void onPause(Activity activity) {
        if (ad != null) {
            showLog("method :pause");
            ad.pause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (ad != null) {
            showLog("method :resume");
            ad.resume(activity);
        }
    }

    protected void showLog(String msg) {
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logTrace(String.format("JalnoRenAd_BbAd_%s", getAdPlaceType()), msg);
        }
    }

    /**
     * Returns null at the first missing link: no info, no ad unit, or no provider type. The
     * provider name is logged only when a type is found and logging is on.
     */
    protected AdProviderType getAdProviderType(BAdInfo bAdInfo){
        if (bAdInfo == null) {
            return null;
        }

        if (bAdInfo.getAdUnit() == null) {
            return null;
        }

        AdProviderType adProviderType = bAdInfo.getAdUnit().getAdProviderType();
        if (adProviderType == null) {
            return null;
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logTrace("JalnoRenAd_BbAd", "广告商 ：" + adProviderType.getName());
        }
        return adProviderType;
    }
    /**
     * Installs a limit that rejects material whose element type list is null or empty. For
     * example, [1, 3] passes, while [1, 2] and an empty list fail.
     */
    protected void filterAdData(AdParam.Base baseParam) {
        baseParam.setNativeElementLimit(new INativeElementLimit() {
            @Override
            public boolean isAvailable(List<Integer> elementsType) {
                if (elementsType == null || elementsType.isEmpty()) return false;
                //物料元素类型必须包含 3 或 4
                return elementsType.contains(3)
                        || elementsType.contains(4);
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean bean) {
                return null;
            }
        });
    }
    /**
     * This number keys the manager's load check and the log tag.
     */
    protected abstract int getAdPlaceType();

    public abstract void reloadAD(Activity activity);
}
