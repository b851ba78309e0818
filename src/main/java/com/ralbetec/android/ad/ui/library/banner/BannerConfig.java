/*
 * Works out the banner's settings once, from the main and B3 placement configs given to the
 * constructor, and caches them in fields that the getters return. initData fills in the close
 * action type, whether the B3 slot shows, the refresh interval and the show delay, each falling
 * back to a default when the config is missing. Close button size and visibility are instead read
 * from the main config on every call. The cached refresh interval can later be replaced through
 * updateBannerRefreshTimeForAdPlacePrice.
 */
package com.ralbetec.android.ad.ui.library.banner;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.utils.OrientationUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import app.log2.Logger;

public class BannerConfig {

    /**
     * Fallback refresh interval of 30 * 1000 = 30000 ms, used when the main config is null or
     * gives a refresh interval of zero or less.
     */
    private long SHOW_TIME = 30 * 1000; // 默认的刷新频率
    private long DEFAULT_SHOW_DELAY_TIME = 1500; // banner默认延迟展示时间：1.5s
    private boolean DEFAULT_IS_SHOW_CLOSE_BTN = true; // banner默认是否展示关闭按钮


    private int closeActionType = 0;
    /**
     * Overwritten by initData in the constructor, so this initializer is never what a getter
     * returns.
     */
    private long bannerRefreshTime = 30 * 1000;
    private long bannerShowDelayTime = 1500; // banner延迟展示时间
    private BPlacementConfig bannerConfig;
    private BPlacementConfig bannerB3Config;
    private boolean isShowBannerB3;

    public BannerConfig(BPlacementConfig bannerConfig, BPlacementConfig bannerB3Config) {
        this.bannerConfig = bannerConfig;
        this.bannerB3Config = bannerB3Config;
        // Must run after both configs are assigned, because configIsShowBannerB3 reads
        // bannerB3Config and the other helpers read bannerConfig.
        initData();
    }

    private long configBannerRefreshTime() {
        // 刷新时间设置
        long bannerRefreshTime = 0;
        if (bannerConfig != null) {
            bannerRefreshTime = bannerConfig.refreshInterval;
        }
        // Both the missing-config case (still 0) and a configured 0 or -1 end up at SHOW_TIME,
        // e.g. refreshInterval -1 gives 30000 ms.
        if (bannerRefreshTime <= 0) {
            // 未配置刷新时间，使用默认的时间
            bannerRefreshTime = SHOW_TIME;
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logTrace("JalnoRenAd_BbAd", "banner 刷新时间：" + bannerRefreshTime + "毫秒");
        }
        return bannerRefreshTime;
    }

    /**
     * A config value replaces the 1500 ms default as is, including zero; the default applies only
     * when bannerConfig is null.
     */
    private long configBannerShowDelayTime() {
        long bannerShowDelayTime = DEFAULT_SHOW_DELAY_TIME;
        if (bannerConfig != null) {
            bannerShowDelayTime = bannerConfig.bannerShowDelayTime;
        }

        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logTrace("JalnoRenAd_BbAd", "banner 延迟展示时间：" + bannerShowDelayTime + "毫秒");
        }
        return bannerShowDelayTime;
    }

    /**
     * Returns 1 only when the config sets bannerCloseActionVip, otherwise 0; BannerView's close
     * click branches on exactly these two values.
     */
    private int configCloseActionType() {
        // 看配置是不是会员可以关闭
        int bannerCloseActionVip = 0;
        if (bannerConfig != null && bannerConfig.bannerCloseActionVip) {
            bannerCloseActionVip = 1;
        }
        return bannerCloseActionVip;
    }

    private boolean configIsShowBannerB3() {

        // Portrait returns false even with a valid B3 config, and since this runs once at
        // construction a later orientation change is not reflected.
        if (!OrientationUtil.isOrientationLandscape()) {
            return false;
        }

        boolean isShowBannerB3 = false;
        if (bannerB3Config != null
                && !bannerB3Config.isEmptyAdSource) {
            // b3广告位非空广告商，显示一下
            isShowBannerB3 = true;
        }

        return isShowBannerB3;
    }

    private void initData() {

        closeActionType = configCloseActionType();
        isShowBannerB3 = configIsShowBannerB3();
        bannerRefreshTime = configBannerRefreshTime();
        bannerShowDelayTime = configBannerShowDelayTime();
    }


    /**
     * Returns 0 when there is no main config; BannerView compares the value with the
     * CLOSE_BUTTON_MEDIUM and CLOSE_BUTTON_BIG constants.
     */
    public int getCloseButtonSize() {
        int closeButtonSize = 0;
        if (getBannerConfig() != null) {
            closeButtonSize = getBannerConfig().closeButtonSize;
        }
        return closeButtonSize;
    }

    /**
     * Type 2 reads the native flag and type 1 the normal flag; any other type, or a null config,
     * keeps the default true.
     */
    public boolean isShowCloseBtn(int type) {
        boolean isShowCloseIv = DEFAULT_IS_SHOW_CLOSE_BTN;
        if (getBannerConfig() != null) {
            if (2 == type) {
                isShowCloseIv = getBannerConfig().isShowCloseButtonForNative;
            } else if (1 == type) {
                isShowCloseIv = getBannerConfig().isShowCloseButtonForNormal;
            }
        }
        return isShowCloseIv;
    }


    public BPlacementConfig getBannerB3Config() {
        return bannerB3Config;
    }

    public BPlacementConfig getBannerConfig() {
        return bannerConfig;
    }


    public long getBannerRefreshTime() {
        return bannerRefreshTime;
    }

    public long getBannerShowDelayTime() {
        return bannerShowDelayTime;
    }

    public int getCloseActionType() {
        return closeActionType;
    }

    public boolean isShowBannerB3() {
        return isShowBannerB3;
    }


    /**
     * Stores the value without the non-positive check that configBannerRefreshTime applies, so 0
     * is kept as 0.
     */
    public void updateBannerRefreshTimeForAdPlacePrice(long bannerRefreshTime) {
        this.bannerRefreshTime = bannerRefreshTime;
    }
}
