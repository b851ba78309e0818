/*
 * Base for banner renders, holding shared helpers for subclasses. setBannerBg maps a placement id
 * to a position group and asks fillerColor for that group's color code, picked by highest weight
 * from the current placement config and cached per group. It then applies the yellow, grey or blue
 * background drawable and title and description colors. shakeProcess sets a custom shake view's
 * visibility, showLog logs only when the manager enables logging, and containerWidth is a plain
 * value set by the caller and read by subclasses.
 */
package com.ralbetec.android.ad.ui.library.banner.render;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.log2.Logger;

public class BaseBannerNativeRenderView extends BaseNativeView {


    /**
     * Created on first use, maps position group to color code; once a group is stored, later
     * config changes are not read for it on this instance.
     */
    private ConcurrentHashMap<Integer, Integer> bannerColorMap;

    /**
     * Returns 0 without caching when there is no config or its list is empty, so the next call
     * tries again. Ties keep the first entry, e.g. weights 3/color 2, 5/color 1, 5/color 0 give 1;
     * if no weight is above 0, the result is 0 and it is cached.
     */
    private int fillerColor(int adPosId) {
        if (bannerColorMap == null) {
            bannerColorMap = new ConcurrentHashMap<>();
        }
        if (bannerColorMap.containsKey(adPosId)) {
            return bannerColorMap.get(adPosId);
        } else {
            int color = 0;
            BPlacementConfig bPlacementConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(adPosId);
            if (bPlacementConfig != null) {
                List<BPlacementConfig.BannerBackground> bannerBackgroundList = bPlacementConfig.bannerBackgroundList;
                if (bannerBackgroundList != null && !bannerBackgroundList.isEmpty()) {
                    // The loop walks a copy of the config's list rather than the list itself.
                    List<BPlacementConfig.BannerBackground> configList = new ArrayList<>();
                    configList.addAll(bPlacementConfig.bannerBackgroundList);
                    int maxWeight = 0;
                    for (BPlacementConfig.BannerBackground config : configList) {
                        int weight = config.weight;
                        if (weight > maxWeight) {
                            color = config.color;
                            maxWeight = weight;
                        }
                    }
                    bannerColorMap.put(adPosId, color);
                }
            }
            return color;
        }
    }

    /**
     * Codes tested by setBannerBg: 0 yellow, 1 grey, 2 blue; any other code leaves the views
     * unchanged.
     */
    private static final int BG_ID_YELLOW = 0;
    private static final int BG_ID_BLUE = 2;
    private static final int BG_ID_GRAY = 1;


    protected void setBannerBg(AdParam.Native adParam, ImageView ivBannerBg, TextView titleTextView, TextView descTextView) {
        int adPosId;
        String placementId = adParam.getPlacementId();
        // An empty id falls back to group 17; a non-numeric id makes parseInt throw
        // NumberFormatException.
        if (TextUtils.isEmpty(placementId)) {
            adPosId = 17;
        } else {
            int id = Integer.parseInt(placementId);
            // Group mapping examples: "50" gives 48, "43" gives 42, "46" gives 41, "99" gives 17.
            if (id == 48 || id == 50) {
                adPosId = 48;
            } else if (id == 17 || id == 17) {
                adPosId = 17;
            } else if (id == 42 || id == 43) {
                adPosId = 42;
            } else if (id == 41 || id == 46) {
                adPosId = 41;
            } else {
                adPosId = 17;
            }
        }
        int colorId = fillerColor(adPosId);
        // Code 0 is also what fillerColor returns without config, so yellow is the default.
        if (colorId == 0) {
            if (ivBannerBg != null) {
                ivBannerBg.setBackgroundResource(R.drawable.ad_banner_bg_yellow);
            }
            if (titleTextView != null) {
                titleTextView.setTextColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_banner_tv_title4));
            }
            if (descTextView != null) {
                descTextView.setTextColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_banner_tv_title5));
            }
        } else if (colorId == BG_ID_GRAY) {
            if (ivBannerBg != null) {
                ivBannerBg.setBackgroundResource(R.drawable.ad_banner_bg_grey);
            }
            if (titleTextView != null) {
                titleTextView.setTextColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_banner_tv_title));
            }
            if (descTextView != null) {
                descTextView.setTextColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_banner_tv_title));
            }
        } else if (colorId == BG_ID_BLUE) {
            if (ivBannerBg != null) {
                ivBannerBg.setBackgroundResource(R.drawable.ad_banner_bg_blue);
            }
            if (titleTextView != null) {
                titleTextView.setTextColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_banner_tv_title3));
            }
            if (descTextView != null) {
                descTextView.setTextColor(ContextCompat.getColor(ModuleManager.getAppContext(), R.color.ad_banner_tv_title6));
            }
        }
    }

    /**
     * 摇一摇时候配置的自定义
     */
    public void shakeProcess(View customView, AdParam.Native adParam, AdNativeBean adNativeBean) {
        // A vendor-forced shake icon hides the custom view first; otherwise it shows only when the
        // request is triggered by shake. A null bean hides it; a null view is left alone.
        if (adNativeBean != null && customView != null) {
            if (adNativeBean.isShakeIconForceProvided()) {
                Logger.logTrace("ExampleAd_Ad_View", "仅UI,厂商有强制显示了摇一摇icon时,后台控制开启的自定义摇一摇view隐藏");
                customView.setVisibility(View.GONE);
            } else if (adParam != null && adParam.isTriggeredByShake()) {
                Logger.logTrace("ExampleAd_Ad_View", "仅UI,厂商没有显示了摇一摇icon时，后台控制开启支持摇一摇,自定义view显示");
                customView.setVisibility(View.VISIBLE);
            } else {
                //没有厂商摇一摇，也没有后台控制
                Logger.logTrace("ExampleAd_Ad_View", "仅UI,厂商没有显示了摇一摇icon时，后台控制关闭摇一摇,不支持摇一摇,自定义view隐藏");
                customView.setVisibility(View.GONE);
            }
        } else if (customView != null) {
            customView.setVisibility(View.GONE);
        }
    }

    protected void showLog(String msg) {
        // The flag is read on each call, so logging follows the manager's current setting.
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logInfo("ExampleAd_Ad_View", msg);
        }
    }

    /**
     * Defaults to 0, which subclasses treat as "not set" and skip resizing.
     */
    private int containerWidth;

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }
}
