/*
 * Runs a splash ad through the JalnoRenAd singleton, passing the splash AdParam as the key for
 * loading, showing, closing and destroying. loadAd registers a SplashMediationListener that turns
 * SDK callbacks into the base LoadListener's onLoad and onFail. The same listener forwards display
 * events to the SplashAdEventListener attached at show time. The container passed to the public
 * show is kept in mContainer before the base show runs, copied into the config in the protected
 * show, and cleared on close, destroy or the ad's onClose. callbackTimeout marks the load as
 * finished and reports a load failure with code "301".
 */
package com.ralbetec.jalnoren.ad.strategy.type.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;
import com.ralbetec.jalnoren.ad.strategy.manager.AdEventManager;
import com.ralbetec.jalnoren.ad.strategy.util.TrackingInfoUtil;

import java.util.List;

public class SplashMediationManager extends BaseMediationManager<AdParam.Splash> {

    /**
     * Null until the public show runs, and reset to null on close, destroy or the ad's onClose.
     */
    private ViewGroup mContainer;

    public SplashMediationManager(Context context) {
        super(AdParam.Splash.class, context);
    }

    @Override
    public void loadAd(Context context, AdParam.Base config, BaseMediationManager<AdParam.Splash>.LoadListener adLoadListener) {
        // The base load runs first; then a new listener is made for this load.
        super.loadAd(context, config, adLoadListener);
        // Subclassed here because the static listener cannot reach mContainer; clearing it on
        // close stops the manager from holding the view after the ad ends.
        SplashMediationListener splashMediationListener = new SplashMediationListener(config, adLoadListener) {
            @Override
            public void onClose(AdProviderType provider, BAdInfo adInfo) {
                super.onClose(provider, adInfo);
                mContainer = null;
            }
        };
        LogUtil.iP_debug(mPlacementId, () -> "SplashMediationManager loadSplash param:" + System.identityHashCode(config)
                + " SplashMediationManager:" + System.identityHashCode(splashMediationListener));
        // The cast assumes config is a splash param; any other type throws ClassCastException.
        JalnoRenAd.getInstance().loadSplash(context, (AdParam.Splash) config, splashMediationListener);
    }

    @Override
    protected void close(Context context, AdParam.Splash config) {
        JalnoRenAd.getInstance().closeSplash(context, config);
        // The SDK call runs first, then the container is detached from the config.
        if (config != null) {
            config.setContainer(null);
        }
        mContainer = null;
    }

    @Override
    public void destroy(Context context, AdParam.Splash config) {
        JalnoRenAd.getInstance().destroySplash(context, config);
        if (config != null) {
            config.setContainer(null);
        }
        mContainer = null;
    }

    @Override
    protected boolean isLoaded(AdParam.Splash config) {
        // Asks with the application context, so no activity is needed to check readiness.
        return JalnoRenAd.getInstance().isSplashLoaded(mApplicationContext, config);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Splash config, BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        // 非 WEMEDIA 类型的广告必须有容器才能展示
        if (mContainer == null && adNativeBean != null && !AdProviderType.WEMEDIA.equals(adNativeBean.getAdProviderType())) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mLastContainer is null");
            return false;
        }
        // A WEMEDIA ad, or one with a null bean, passes the check without a container. With
        // mContainer null and a null bean, for example, the check fails and the config keeps
        // whatever container it already had.
        if (config != null && mContainer != null) {
            config.setContainer(mContainer);
        }
        // Attaches the caller's event listener to the listener the SDK holds for this config, so
        // onShow, onClick and the other display callbacks reach the caller.
        IAdListener.BaseListener baseListener = JalnoRenAd.getInstance().getSplashListener(config);
        if (baseListener != null && baseAdEventListener != null) {
            baseListener.setAdEventListener(baseAdEventListener);
        }
        return JalnoRenAd.getInstance().showSplash(activity, config, baseAdEventListener, adNativeBean);
    }

    public boolean show(Activity activity, ViewGroup viewGroup, SplashAdEventListener splashAdEventListener) {
        LogUtil.iP_debug(mPlacementId, () -> "SplashMediationManager adEventListener " + System.identityHashCode(splashAdEventListener)
                + " SplashMediationManager:" + System.identityHashCode(this));
        // Set before the base show so the protected show finds the container.
        mContainer = viewGroup;
        return super.show(activity, splashAdEventListener);
    }

    public void callbackTimeout() {
        LogUtil.iP(mPlacementId, "SDK", () -> "callbackTimeout");
        // Sets the inherited timeout and returned-result flags before the failure is tracked.
        mHasTotalTimeout = true;
        mHasReturnResult = true;
        AdEventManager.onSdkLoadFail(TrackingInfoUtil.initTrackingInfo(mRequestId, mPlacementId, mAdPlacement, null,
                mAdUnitString, mCurrentHierarchyLevel, mIsRefresh, 0, null), ErrorCode.getErrorCode("301"));
    }

    /**
     * Static, so it holds no reference to the manager; only the anonymous subclass in loadAd does.
     */
    static class SplashMediationListener implements IAdListener.SplashListener {

        private AdParam.Base param;
        private BaseMediationManager<AdParam.Splash>.LoadListener loadListener;
        private SplashAdEventListener mAdEventListener;

        public SplashMediationListener(AdParam.Base config, BaseMediationManager<AdParam.Splash>.LoadListener loadListener) {
            this.param = config;
            this.loadListener = loadListener;
        }

        @Override
        public void setAdEventListener(BaseAdEventListener baseAdEventListener) {
            // Passing any BaseAdEventListener that is not a SplashAdEventListener throws
            // ClassCastException.
            mAdEventListener = (SplashAdEventListener) baseAdEventListener;
        }

        @Override
        public void onRequest(AdProviderType provider) {
            //Ignore
        }

        @Override
        public void onLoad(AdProviderType provider, BAdInfo adInfo) {
            if (loadListener != null) {
                // The list comes from the provider's BAdInfo; with no load listener the result is
                // dropped.
                List<AdNativeBean> list = adInfo.getAdNativeBeanListForLoad();
                loadListener.onLoad(param, list);
            }
        }

        @Override
        public void onFail(AdProviderType provider, int code, String msg) {
            // Ignore
        }

        @Override
        public void onFailAll(int code, String msg) {
            // Ignore
        }

        @Override
        public void onRequestFail(AdProviderType provider, int code, String msg) {
            if (loadListener != null) {
                // Wrapped as code "501", carrying the provider's code and message.
                loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(code), msg));
            }
        }

        @Override
        public void onShow(AdProviderType provider, BAdInfo adInfo) {
            // Reads the placement id from param, so param must be non-null here.
            LogUtil.iP_debug(this.param.getPlacementId(), () -> "SplashMediationManager loadAd onShow:" + System.identityHashCode(mAdEventListener));
            if (mAdEventListener != null) {
                mAdEventListener.onShow(adInfo);
            }
        }

        @Override
        public void onTimeOver(AdProviderType provider, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onTimeOver(adInfo);
            }
        }

        @Override
        public void onClick(AdProviderType provider, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onClick(adInfo);
            }
        }

        @Override
        public void onClose(AdProviderType provider, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onClose(adInfo);
            }
        }

        @Override
        public void onSkip(AdProviderType provider, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onSkip(adInfo);
            }
        }

        @Override
        public void onRenderFail(AdProviderType provider, BAdInfo adInfo, int code, String msg) {
            if (mAdEventListener != null) {
                // A render failure goes to the event listener, not the load listener, as code
                // "312" wrapping the provider's code and message.
                mAdEventListener.onRenderFail(adInfo, ErrorCode.getErrorCode("312", String.valueOf(code), msg));
            }
        }
    }
}
