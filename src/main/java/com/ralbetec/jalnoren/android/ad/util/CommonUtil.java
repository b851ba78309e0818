/*
 * Maps an ad placement, an ad company and an ad type to a new ad manager instance. Only the own-ad
 * company and the Dangbei splash placement produce a manager. Every other combination, and every
 * preload request except an own video interstitial, returns null, so callers must handle null.
 */
package com.ralbetec.jalnoren.android.ad.util;

import com.ralbetec.jalnoren.android.ad.base.AdConstant;
import com.ralbetec.jalnoren.android.ad.dangbei.DangbeiSplashManager;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.own.OwnBannerManager;
import com.ralbetec.jalnoren.android.ad.own.OwnInterstitialManager;
import com.ralbetec.jalnoren.android.ad.own.OwnNativeManager;
import com.ralbetec.jalnoren.android.ad.own.OwnSplashManager;
import com.ralbetec.jalnoren.android.ad.own.OwnVideoInterstitialManager;
import com.ralbetec.jalnoren.android.ad.own.OwnVideoPreloadManager;

/**
 * 按广告位类型、广告商与广告类型取广告管理类。本工程接入的只有自有广告与当贝开屏，
 * 其余广告商（及打开第三方应用的 SDK）取不到，返回 null
 */
public class CommonUtil {

    /**
     * Each call builds a fresh manager, so no state is shared between calls. isPreload selects the
     * preload variant where one exists and otherwise gives null.
     */
    public static AdManagerInterface getAdManagerInterface(int placeType, int company, int adType, boolean isPreload) {
        switch (company) {
            case AdConstant.PLATFORM.OWN:
                switch (placeType) {
                    // Wake placements fall through to the splash manager.
                    case AdConstant.PLACE.WAKE:
                    case AdConstant.PLACE.SPLASH:
                        return isPreload ? null : new OwnSplashManager();
                    case AdConstant.PLACE.BANNER:
                        return isPreload ? null : new OwnBannerManager();
                    case AdConstant.PLACE.INTERSTITIAL:
                        // Video is the only ad type with a preload manager. For example,
                        // INTERSTITIAL with VIDEO and isPreload true gives OwnVideoPreloadManager,
                        // while with isPreload false it gives OwnVideoInterstitialManager.
                        if (AdConstant.TYPE.VIDEO == adType) {
                            return isPreload ? new OwnVideoPreloadManager() : new OwnVideoInterstitialManager();
                        }
                        return isPreload ? null : new OwnInterstitialManager();
                    case AdConstant.PLACE.NATIVE:
                        return isPreload ? null : new OwnNativeManager();
                }
                // An own-ad placement outside these cases breaks out to the shared null return.
                break;
            case AdConstant.PLATFORM.DANGEBEI:
                if (AdConstant.PLACE.SPLASH == placeType && !isPreload) {
                    return new DangbeiSplashManager();
                }
                break;
        }
        return null;
    }

    /**
     * 打开第三方应用（天猫、京东、拼多多、淘宝）的 SDK 未接入，调用方改走链接打开
     */
    public static AdManagerInterface getAdManagerInterface(String openApp) {
        // This always returns null, whatever openApp holds.
        return null;
    }
}
