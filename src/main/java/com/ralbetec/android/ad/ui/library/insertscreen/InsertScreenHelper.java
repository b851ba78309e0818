/*
 * Gates the interstitial calls the rest of the app makes and passes accepted ones to an
 * InsertScreenProvider created in initProvider. requestAD needs a network connection, isCanLoad()
 * and no interstitial still on screen before it asks the provider to load. showAd needs an
 * available ad, the show conditions and no ad currently showing, with repeated calls kept at least
 * 500 ms apart.
 */
package com.ralbetec.android.ad.ui.library.insertscreen;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IInsertScreenStatusCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial;

/**
 * description: 插屏辅助类
 */
public class InsertScreenHelper extends BaseADHelper<BInterstitial, InsertScreenProvider> {
    /**
     * Time of the last showAd call that got past the debounce; it starts at 0, so the first call
     * always passes.
     */
    private long enterShowMethodTime;

    @Override
    protected void initProvider() {
        provider = new InsertScreenProvider();
    }

    /**
     * 是否可以展示插屏广告
     */
    public boolean isCanShowInsertScreenAd(Activity activity) {
        boolean canShow = isLoaded(activity) && isCanShow(0);

        showLog("是否能显示插屏广告 :" + canShow);
        return canShow;
    }

    /**
     * 插屏广告是否在显示中
     */
    public boolean isShowInsertScreen() {
        boolean isShowAd = provider.isShowInsertScreen();
        showLog("isShowInsertScreen :" + isShowAd);
        return isShowAd;
    }

    @Override
    public boolean isNeedReload() {
        return true;
    }

    /**
     * 请求插屏广告
     */
    public void requestAD(Activity activity) {
        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            showLog("请求插屏广告，被拒绝。。 没有网络");
            return;
        }

        if (!isCanLoad()) {
            showLog("请求插屏广告，被拒绝。。 不满足条件");
            return;
        }

        // A new request is refused while the previous interstitial is still visible.
        if (isShowInsertScreen()) {
            showLog("请求插屏广告时视图还在显示，被拒绝。。 不满足条件");
            return;
        }

        showLog("method :requestAD");
        provider.requestAD(activity);
    }

    /**
     * 展示插屏广告
     */
    public boolean showAd(Activity activity) {
        return showAd(activity, null);
    }

    public boolean showAd(Activity activity, IInsertScreenStatusCallback callback) {
        long time = System.currentTimeMillis();
        // Example: an accepted call at 1000 ms and another at 1300 ms gives 300 < 500, so the
        // second returns false. The stamp is refreshed before the later checks, so a call those
        // checks reject still restarts the 500 ms window.
        if (time - enterShowMethodTime < 500) return false;

        enterShowMethodTime = System.currentTimeMillis();

        if (!isCanShowInsertScreenAd(activity)) return false;

        if (isShowInsertScreen()) return false;

        if (isAdShowing()) return false;

        return provider.showAd(activity, callback);
    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        provider.closeAd();
    }
}
