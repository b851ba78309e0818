/*
 * The load manager calls onLoad with the loaded param, the unit that filled and any native beans,
 * or onFail with the error. The auto-refresh hook has an empty default, so only listeners that
 * care about it override it.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;

/**
 * Result of one placement load, from the load manager to the ad object.
 */
public interface LoadListener {
    void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, List<AdNativeBean> adNativeBeans);

    void onFail(AdError adError);

    /**
     * A banner refreshed itself with a new ad.
     */
    default void onAutoRefreshLoad() {
    }
}
