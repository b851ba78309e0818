/*
 * A process-wide singleton. init stores the Application and the AdConfig. Every ad call takes an
 * AdParam whose network picks a provider from AdProviderLoader, and that provider holds one helper
 * per param. The load calls create the provider and helper on demand. The show, close, loaded and
 * listener calls only use helpers already made, so for a param never loaded they return false or
 * null, or do nothing. The destroy calls close the ad where the type allows, then drop the helper;
 * destroy(Context) tears down every provider.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseFloatingBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseFullVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;

/**
 * The core of the ad SDK: it holds the host's config and routes each load, show, close and destroy
 * of an ad param to the helper that the param's network provider keeps for it.
 */
public final class JalnoRenAd {
    /**
     * Created eagerly, so getInstance never returns null, but the config stays null until init.
     */
    private static final JalnoRenAd INSTANCE = new JalnoRenAd();

    private Application mContext;
    private AdConfig mAdConfig;

    private JalnoRenAd() {
    }

    public static JalnoRenAd getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, but a second call simply replaces the application and the config, and
     * registerActivityTracker is called again on every init.
     */
    public synchronized void init(Application application, AdConfig adConfig) {
        mContext = application;
        mAdConfig = adConfig;
        UIUtil.registerActivityTracker(application);
        LogUtil.i(() -> "init " + getVersion() + ", product " + adConfig.getProductId());
    }

    public Application getContext() {
        return mContext;
    }

    public AdConfig getAdConfig() {
        // Null before init.
        return mAdConfig;
    }

    public String getVersion() {
        return BuildConfig.sdkVersionName;
    }

    public IAnalyticsEventRecorder getAnalyticsEventRecorder() {
        // Null before init, or when the config holds no recorder.
        return mAdConfig != null ? mAdConfig.getAnalyticsEventRecorder() : null;
    }

    public IThirdAnalyticsEventRecorder getThirdAnalyticsEventRecorder() {
        return mAdConfig != null ? mAdConfig.getThirdAnalyticsEventRecorder() : null;
    }

    public void updatePersonalData(Context context, boolean personalAllowed) {
        if (mAdConfig != null) {
            // The config stores the inverse flag; the providers get the positive one.
            mAdConfig.setDisablePersonalData(!personalAllowed);
        }
        // Only providers the loader has already made hear of the change; a provider made later
        // gets nothing from this call.
        for (BaseAdProvider provider : AdProviderLoader.getLoadedProviders().values()) {
            provider.updatePersonalData(personalAllowed);
        }
    }

    public void updateLimitThirdAd(boolean limitThirdAd) {
        // Before init the flag is dropped, since there is no config to hold it.
        if (mAdConfig != null) {
            mAdConfig.setLimitThirdAd(limitThirdAd);
        }
    }

    /**
     * Destroys every helper and provider made so far.
     */
    public void destroy(Context context) {
        // Each provider destroys its helpers and then itself. Clearing the loader afterwards means
        // the next load makes fresh providers.
        for (BaseAdProvider provider : AdProviderLoader.getLoadedProviders().values()) {
            provider.destroyAll(context);
        }
        AdProviderLoader.clear();
    }

    private BaseAdProvider provider(Context context, AdParam.Base param) {
        // A null param gives no provider, so the ad calls below do nothing, or return false or
        // null, when given a null param.
        return param == null ? null : AdProviderLoader.loadAdProvider(context, param.getAdProviderType());
    }

    /**
     * The param's helper, made on first use.
     */
    private BaseHelper helper(Context context, AdParam.Base param) {
        // May create the provider through the loader, and then the helper, which sets up the
        // network for the param's app id first.
        BaseAdProvider provider = provider(context, param);
        return provider != null ? provider.getBaseHelper(context, param) : null;
    }

    /**
     * The param's helper when one was made already.
     */
    private BaseHelper existingHelper(AdParam.Base param) {
        // Looks only at providers already loaded, so nothing is created or set up here.
        BaseAdProvider provider = param == null ? null
                : AdProviderLoader.getLoadedProviders().get(param.getAdProviderType());
        return provider != null ? provider.findBaseHelper(param) : null;
    }

    private boolean isLoaded(AdParam.Base param) {
        BaseHelper helper = existingHelper(param);
        // A param never loaded, or one whose helper was destroyed, counts as not loaded.
        return helper != null && helper.isLoaded();
    }

    private void destroyHelper(Context context, AdParam.Base param) {
        BaseAdProvider provider = param == null ? null
                : AdProviderLoader.getLoadedProviders().get(param.getAdProviderType());
        if (provider != null) {
            // removeBaseHelper also destroys the helper, so a later load for the same param gets a
            // new one.
            provider.removeBaseHelper(param);
        }
    }

    /* ---------------- splash ---------------- */

    public void loadSplash(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        // When the provider has no helper for this param, or its helper is not a splash helper,
        // nothing happens and the listener hears nothing.
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseSplashHelper) {
            ((BaseSplashHelper) helper).load(context, param, listener);
        }
    }

    public boolean showSplash(Activity activity, AdParam.Splash param, BaseAdEventListener eventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = existingHelper(param);
        // Because of the short-circuit, param.getContainer() is only read when a splash helper
        // exists; the ad goes into the param's own container.
        return helper instanceof BaseSplashHelper
                && ((BaseSplashHelper) helper).show(activity, param.getContainer(), eventListener, adNativeBean);
    }

    public boolean isSplashLoaded(Context context, AdParam.Splash param) {
        return isLoaded(param);
    }

    public IAdListener.BaseListener getSplashListener(AdParam.Splash param) {
        BaseHelper helper = existingHelper(param);
        // Null when no splash helper exists yet for this param.
        return helper instanceof BaseSplashHelper ? ((BaseSplashHelper) helper).getListener() : null;
    }

    public void closeSplash(Context context, AdParam.Splash param) {
        BaseHelper helper = existingHelper(param);
        // Closes with false; destroySplash makes the same call with true before removing the
        // helper.
        if (helper instanceof BaseSplashHelper) {
            ((BaseSplashHelper) helper).close(context, false);
        }
    }

    public void destroySplash(Context context, AdParam.Splash param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseSplashHelper) {
            ((BaseSplashHelper) helper).close(context, true);
        }
        // close(true) runs while the helper still exists; only then is the helper removed and
        // destroyed.
        destroyHelper(context, param);
    }

    /* ---------------- banner ---------------- */

    public void loadBanner(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseBannerHelper) {
            ((BaseBannerHelper) helper).load(context, param, listener);
        }
    }

    public boolean showBanner(Activity activity, AdParam.Banner param, BaseAdEventListener eventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = existingHelper(param);
        // As with splash, the banner goes into the container the param carries.
        return helper instanceof BaseBannerHelper
                && ((BaseBannerHelper) helper).show(activity, param.getContainer(), eventListener, adNativeBean);
    }

    public boolean isBannerLoaded(Context context, AdParam.Banner param) {
        return isLoaded(param);
    }

    public IAdListener.BaseListener getBannerListener(AdParam.Banner param) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseBannerHelper ? ((BaseBannerHelper) helper).getListener() : null;
    }

    public void closeBanner(Context context, AdParam.Banner param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseBannerHelper) {
            ((BaseBannerHelper) helper).close(context, false);
        }
    }

    public void destroyBanner(Context context, AdParam.Banner param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseBannerHelper) {
            ((BaseBannerHelper) helper).close(context, true);
        }
        // Same order as splash: close with true first, then remove and destroy the helper.
        destroyHelper(context, param);
    }

    /* ---------------- floating banner ---------------- */

    public void loadFloatingBanner(Context context, AdParam.FloatingBanner param, IAdListener.FloatingBannerListener listener) {
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseFloatingBannerHelper) {
            ((BaseFloatingBannerHelper) helper).load(context, param, listener);
        }
    }

    public boolean showFloatingBanner(Activity activity, AdParam.FloatingBanner param, BaseAdEventListener eventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = existingHelper(param);
        // Takes no container; the helper's show gets only the activity, the event listener and the
        // bean.
        return helper instanceof BaseFloatingBannerHelper
                && ((BaseFloatingBannerHelper) helper).show(activity, eventListener, adNativeBean);
    }

    public boolean isFloatingBannerLoaded(Context context, AdParam.FloatingBanner param) {
        return isLoaded(param);
    }

    public IAdListener.BaseListener getFloatingBannerListener(AdParam.FloatingBanner param) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseFloatingBannerHelper ? ((BaseFloatingBannerHelper) helper).getListener() : null;
    }

    public void closeFloatingBanner(Context context, AdParam.FloatingBanner param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseFloatingBannerHelper) {
            ((BaseFloatingBannerHelper) helper).close(context, false);
        }
    }

    public void destroyFloatingBanner(Context context, AdParam.FloatingBanner param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseFloatingBannerHelper) {
            ((BaseFloatingBannerHelper) helper).close(context, true);
        }
        // Same order: close with true first, then remove and destroy the helper.
        destroyHelper(context, param);
    }

    /* ---------------- interstitial ---------------- */

    public void loadInterstitial(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseInterstitialHelper) {
            ((BaseInterstitialHelper) helper).load(context, param, listener);
        }
    }

    public boolean showInterstitial(Activity activity, AdParam.Interstitial param, BaseAdEventListener eventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = existingHelper(param);
        // Like the floating banner, an interstitial show passes no container.
        return helper instanceof BaseInterstitialHelper
                && ((BaseInterstitialHelper) helper).show(activity, eventListener, adNativeBean);
    }

    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial param) {
        return isLoaded(param);
    }

    /**
     * Unlike the other listener getters, it takes an Activity it does not use and returns the
     * typed InterstitialListener.
     */
    public IAdListener.InterstitialListener getInterstitialListener(Activity activity, AdParam.Interstitial param) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseInterstitialHelper ? ((BaseInterstitialHelper) helper).getListener() : null;
    }

    public void closeInterstitial(Context context, AdParam.Interstitial param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseInterstitialHelper) {
            ((BaseInterstitialHelper) helper).close(context, false);
        }
    }

    public void destroyInterstitial(Context context, AdParam.Interstitial param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseInterstitialHelper) {
            ((BaseInterstitialHelper) helper).close(context, true);
        }
        // Same order: close with true first, then remove and destroy the helper.
        destroyHelper(context, param);
    }

    /* ---------------- full video ---------------- */

    public void loadFullVideo(Context context, AdParam.FullVideo param, IAdListener.FullVideoListener listener) {
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseFullVideoHelper) {
            ((BaseFullVideoHelper) helper).load(context, param, listener);
        }
    }

    /**
     * No AdNativeBean is passed, unlike the other show calls.
     */
    public boolean showFullVideo(Activity activity, AdParam.FullVideo param, BaseAdEventListener eventListener) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseFullVideoHelper && ((BaseFullVideoHelper) helper).show(activity, eventListener);
    }

    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo param) {
        return isLoaded(param);
    }

    public IAdListener.BaseListener getFullVideoListener(AdParam.FullVideo param) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseFullVideoHelper ? ((BaseFullVideoHelper) helper).getListener() : null;
    }

    public void destroyFullVideo(Context context, AdParam.FullVideo param) {
        // There is no close step here; the helper is only removed, which destroys it.
        destroyHelper(context, param);
    }

    /* ---------------- reward video ---------------- */

    public void loadRewardVideo(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseRewardVideoHelper) {
            ((BaseRewardVideoHelper) helper).load(context, param, listener);
        }
    }

    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo param, BaseAdEventListener eventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = existingHelper(param);
        // Passes the chosen bean but no container, like an interstitial.
        return helper instanceof BaseRewardVideoHelper
                && ((BaseRewardVideoHelper) helper).show(activity, eventListener, adNativeBean);
    }

    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo param) {
        return isLoaded(param);
    }

    public IAdListener.BaseListener getRewardVideoListener(AdParam.RewardVideo param) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseRewardVideoHelper ? ((BaseRewardVideoHelper) helper).getListener() : null;
    }

    public void closeRewardVideo(Context context, AdParam.RewardVideo param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseRewardVideoHelper) {
            ((BaseRewardVideoHelper) helper).close(context, false);
        }
    }

    public void destroyRewardVideo(Context context, AdParam.RewardVideo param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseRewardVideoHelper) {
            ((BaseRewardVideoHelper) helper).close(context, true);
        }
        // Same order: close with true first, then remove and destroy the helper.
        destroyHelper(context, param);
    }

    /* ---------------- native ---------------- */

    public void loadNative(Context context, AdParam.Native param, IAdListener.NativeListener listener) {
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseNativeHelper) {
            ((BaseNativeHelper) helper).load(context, param, listener);
        }
    }

    public boolean showNative(Activity activity, AdParam.Native param, ViewGroup container, BaseAdEventListener eventListener, AdNativeBean adNativeBean) {
        // The container comes in as an argument here instead of from the param.
        BaseHelper helper = existingHelper(param);
        if (!(helper instanceof BaseNativeHelper)) {
            return false;
        }
        BaseNativeHelper nativeHelper = (BaseNativeHelper) helper;
        // The helper's own loaded bean list is passed along with the chosen bean.
        return nativeHelper.show(activity, param, container, eventListener, adNativeBean, nativeHelper.getAdNativeBeanList());
    }

    public boolean isNativeLoaded(Context context, AdParam.Native param) {
        return isLoaded(param);
    }

    public IAdListener.BaseListener getNativeListener(AdParam.Native param) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseNativeHelper ? ((BaseNativeHelper) helper).getListener() : null;
    }

    public void closeNative(Context context, AdParam.Native param) {
        BaseHelper helper = existingHelper(param);
        // Closes by param with false; the three-argument form below closes one bean instead.
        if (helper instanceof BaseNativeHelper) {
            ((BaseNativeHelper) helper).close(param, false);
        }
    }

    public void closeNative(Context context, AdParam.Native param, AdNativeBean adNativeBean) {
        BaseHelper helper = existingHelper(param);
        // Closes only the given bean's ad; the helper stays cached.
        if (helper instanceof BaseNativeHelper) {
            ((BaseNativeHelper) helper).close(param, adNativeBean);
        }
    }

    public void destroyNative(Context context, AdParam.Native param) {
        // There is no close step here; the helper is only removed, which destroys it.
        destroyHelper(context, param);
    }

    /* ---------------- video patch ---------------- */

    public void loadVideoPatch(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        BaseHelper helper = helper(context, param);
        if (helper instanceof BaseVideoPatchHelper) {
            ((BaseVideoPatchHelper) helper).load(context, param, listener);
        }
    }

    public boolean showVideoPatch(Activity activity, AdParam.VideoPatch param, BaseAdEventListener eventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = existingHelper(param);
        // The ad goes into the container the param carries, as with splash and banner.
        return helper instanceof BaseVideoPatchHelper
                && ((BaseVideoPatchHelper) helper).show(activity, param.getContainer(), eventListener, adNativeBean);
    }

    public boolean isVideoPatchLoaded(Context context, AdParam.VideoPatch param) {
        return isLoaded(param);
    }

    public IAdListener.BaseListener getVideoPatchListener(AdParam.VideoPatch param) {
        BaseHelper helper = existingHelper(param);
        return helper instanceof BaseVideoPatchHelper ? ((BaseVideoPatchHelper) helper).getListener() : null;
    }

    public void closeVideoPatch(Context context, AdParam.VideoPatch param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseVideoPatchHelper) {
            ((BaseVideoPatchHelper) helper).close(context, false);
        }
    }

    public void destroyVideoPatch(Context context, AdParam.VideoPatch param) {
        BaseHelper helper = existingHelper(param);
        if (helper instanceof BaseVideoPatchHelper) {
            ((BaseVideoPatchHelper) helper).close(context, true);
        }
        // Same order: close with true first, then remove and destroy the helper.
        destroyHelper(context, param);
    }

    /* ---------------- every type ---------------- */

    public void pause(Activity activity, AdParam.Base param) {
        // Pause and resume only reach a helper already made; the activity is not passed on.
        BaseHelper helper = existingHelper(param);
        if (helper != null) {
            helper.pause();
        }
    }

    public void resume(Activity activity, AdParam.Base param) {
        BaseHelper helper = existingHelper(param);
        if (helper != null) {
            helper.resume();
        }
    }

    /**
     * Asks the helper of the param for its client-side bidding price. When the network gives none,
     * the listener hears a failed bid at once.
     */
    public void getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        // Unlike the other calls that follow a load, this uses helper(), so asking for a price can
        // create the provider and the helper and set up the network.
        BaseHelper helper = helper(c2sGetPriceParam.getContext(), c2sGetPriceParam.getParam());
        // The listener hears a failure only here: "no helper" when none could be made, "no bidding
        // price" when the helper returns false. A true answer leaves reporting to the helper. A
        // null listener hears nothing.
        if (helper == null || !helper.getBiddingPrice(c2sGetPriceParam)) {
            IAdListener.IBiddingListener listener = c2sGetPriceParam.getListener();
            if (listener != null) {
                listener.onC2SBidResult(BiddingResult.fail(helper == null ? "no helper" : "no bidding price"));
            }
        }
    }

    public void sendBiddingPrice(Context context, AdParam.Base param, float price) {
        // Only an existing helper gets the price; for a param never loaded, the price is dropped.
        BaseHelper helper = existingHelper(param);
        if (helper != null) {
            helper.setBiddingPrice(price);
        }
    }

    public void setBiddingResult(Context context, AdParam.Base param, AdBiddingResult result) {
        // As with the price, the result only reaches a helper already made.
        BaseHelper helper = existingHelper(param);
        if (helper != null) {
            helper.setBiddingResult(result);
        }
    }
}
