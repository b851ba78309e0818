/*
 * Keeps one BannerLogic per Activity in a concurrent map keyed by activity.toString(): it creates
 * the entry in showBanner and passes the Activity's pause, resume, destroy and close calls on to
 * that entry. Every instance shares one static main-thread Handler for post and postDelayed, and
 * each BannerLogic gets this object as its IBannerHelper through init. adPlaceType holds the type
 * from the latest showBanner call that passed the load check, and it is shared by the banners of
 * every page this helper manages.
 */
package com.ralbetec.android.ad.ui.library.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance;

import java.util.concurrent.ConcurrentHashMap;

import app.log2.Logger;

/**
 * Description: banner逻辑实现。
 * 按页面管理banner，跟随页面生命周期暂停、继续和销毁。
 */

public class BannerHelper implements IBannerHelper {

    /**
     * Static and bound to the main looper, so runnables posted from any instance run on the UI
     * thread in posting order.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * An entry is added only by showBanner and removed only by onDestroy, so a page that is never
     * destroyed keeps its entry.
     */
    private ConcurrentHashMap<String, BannerLogic> map = new ConcurrentHashMap<>(); // 存储每个页面中的bannerview信息
    /**
     * Overwritten on every showBanner call that passes isCanLoad, even when that page already has
     * a banner.
     */
    private int adPlaceType;

    @Override
    public int getAdPlaceType() {
        return adPlaceType;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 按页面key取出对应的banner逻辑
     */
    private BannerLogic checkBannerItem(String key) {
        // A null or empty key, or an empty map, gives null, and every caller then skips the
        // action.
        if (map == null || map.isEmpty() || TextUtils.isEmpty(key)) {
            return null;
        }
        return map.get(key);
    }

    /**
     * 外部调用的关闭banner方法。管理banner的内部会加判断
     */
    public void closeBanner(Activity activity) {
        // Finishing or destroyed activities are ignored here and in onPause and onResume; only
        // onDestroy lets them through, so cleanup still happens.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String key = activity.toString();
        BannerLogic item = checkBannerItem(key);
        if (item != null) {
            item.close();
        }
    }


    @Override
    public void onDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        String key = activity.toString();
        BannerLogic item = checkBannerItem(key);
        if (item != null) {
            // The item is destroyed before its key is removed, and the key is removed even when no
            // item was found.
            item.destroy();
        }
        // 销毁后移除这个
        map.remove(key);
    }

    @Override
    public void onPause(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BannerLogic item = checkBannerItem(activity.toString());
        if (item != null) {
            item.pauseRequest();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BannerLogic item = checkBannerItem(activity.toString());
        if (item != null) {
            item.continueRequest();
        }
    }

    public void showBanner(Activity activity, ViewGroup adContentRl, int type, int defaultProportionType, IVipShowEntrance vipShowEntrance) {

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_" + type, "activity error");
            }
            return;
        }
        // A failed load check returns before adPlaceType is set and before any entry is created.
        if (!isCanLoad(type)) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                Logger.logDebug("JalnoRenAd_BbAd_" + type, "不需要加载banner");
            }
            return;
        }
        // Set before the duplicate check, so a repeat call for a page that already has a banner
        // still changes the type reported to every banner.
        adPlaceType = type;
        String key = activity.toString();
        BannerLogic item = map.get(key);
        // A second call for the same page is a no-op, even with a different container or
        // proportion type.
        if (item != null) {
            return;
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
            Logger.logDebug("JalnoRenAd_BbAd_" + type, key + "页面调用banner初始化");
        }
        item = new BannerLogic();
        item.init(activity,adContentRl, defaultProportionType, this, vipShowEntrance);
        // Stored only after init returns, so a lookup during init for this key finds nothing.
        map.put(key, item);

    }

    private boolean isCanLoad(int type) {

        if (!BbAdShowManager.getInstance().isADCanLoad(type)) {
            return false;
        }
        return true;
    }



    @Override
    public void post(Runnable r) {
        getHandler().post(r);
    }

    @Override
    public void postDelayed(Runnable r, long delayMis) {
        // The delay is in milliseconds and is measured from the time of posting.
        getHandler().postDelayed(r, delayMis);
    }
}
