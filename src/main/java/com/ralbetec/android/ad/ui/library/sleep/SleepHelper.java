/*
 * Checks whether a sleep ad may be requested or shown, then hands the work to a SleepProvider and
 * passes playback commands through to it. requestAD and showAd report a refusal with code 47
 * through an IAdLoadStatus callback. requestAD stores its callback, so showAd can report failures
 * only after a request has passed both checks.
 */
package com.ralbetec.android.ad.ui.library.sleep;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

public class SleepHelper extends BaseADHelper<BNative, SleepProvider> {
    private IAdLoadStatus adLoadStatus;

    /**
     * 请求接口
     *
     * @param activity    上下文
     * @param num         广告数量
     * @param timeOut     超时时间
     * @param adLoadStatus 状态处理接口
     */
    public void requestAD(final Activity activity, int num, final int timeOut, final IAdLoadStatus adLoadStatus) {

        if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(47, "-1", "没有网络，无需加载广告", "", "");
            }
            return;
        }

        if (!isCanLoad()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
            }
            return;
        }
        // This runs only after both checks pass, so a refused request keeps any earlier callback
        // in place for showAd.
        this.adLoadStatus = adLoadStatus;
        showLog("method :requestAD");
        provider.requestAD(activity, num, timeOut, adLoadStatus);

    }

    /**
     * 展示广告
     *
     * @param activity 上下文
     * @param adView   广告承载的parent
     */
    public void showAd(Activity activity, ViewGroup adView, ISleepMediaPlayCallback sleepMediaPlayCallback) {
        // Refuses when loading is not allowed or an ad is already on screen. The failure goes to
        // the callback from the last accepted requestAD, or nowhere if there was none.
        if (!isCanLoad() || isAdShowing()) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(47, "-1", "不满足条件，无需加载广告", "", "");
            }
            return;
        }
        provider.showAd(activity, adView, sleepMediaPlayCallback);
    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        provider.closeAd();
    }

    @Override
    protected void initProvider() {
        // Sets the provider that every other method here delegates to.
        provider = new SleepProvider();
    }

    public void pausePlay(Activity activity) {
        provider.playPause();
    }

    public void playNext(Activity activity) {
        provider.playNext(activity);
    }

    public void startPlay(Activity activity) {
        provider.playStart(activity, true);
    }
}
