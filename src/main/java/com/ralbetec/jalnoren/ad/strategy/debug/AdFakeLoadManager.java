/*
 * Simulates an ad load for debugging: loadAd waits the unit's configured request time, then
 * reports on the UI thread as the unit dictates, either success with null data or failure with
 * error code "701". The lazily created singleton also keeps a map of named DebugRunnable
 * callbacks.
 */
package com.ralbetec.jalnoren.ad.strategy.debug;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

import java.util.HashMap;

/**
 * 广告控制策略的调试入口
 */
public class AdFakeLoadManager {

    private static AdFakeLoadManager sIntance;

    private HashMap<String, DebugRunnable> mDebugMap = new HashMap<>();

    private AdFakeLoadManager() {

    }

    public static synchronized AdFakeLoadManager getInstance() {
        if (sIntance == null) {
            sIntance = new AdFakeLoadManager();
        }
        return sIntance;
    }

    public void loadAd(final AdParam.Base param, AdPlacement.AdUnit unit,
                       final BaseMediationManager.LoadListener listener) {

        final boolean sucesss = unit.isSuccessForResult();
        int costTime = unit.getRequestCostTimeMs();

        // The outcome is read when loadAd runs, so later changes to the unit do not affect this
        // pending callback.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (sucesss) {
                    listener.onLoad(param, null);
                } else {
                    listener.onFail(ErrorCode.getErrorCode("701"));
                }
            }
        }, costTime);
    }

    /**
     * A second put with the same key replaces the earlier runnable.
     */
    public void addDebug(String key, DebugRunnable run) {
        mDebugMap.put(key, run);
    }


    public interface DebugRunnable {
        void run(boolean isUseCache);
    }

}
