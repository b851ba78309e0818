/*
 * Drives video-patch ads through the JalnoRenAd core. loadAd registers a listener that reports
 * load results to the base class's LoadListener. The public show stores the container and then
 * runs the base class's show, and the protected show, when it runs, attaches that container to the
 * AdParam. Show events from the core reach the ad object's VideoPatchAdEventListener only after
 * the protected show sets it on the core's listener, so events before then are dropped. The stored
 * container is cleared when the core reports a close, and on close() and destroy().
 */
package com.ralbetec.jalnoren.ad.strategy.type.videopatch;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

import java.util.List;

/**
 * Loads and shows video-patch (pre-roll/pause) ads through the core; holds the container from show
 * until the ad closes.
 */
public class VideoPatchMediationManager extends BaseMediationManager<AdParam.VideoPatch> {

    /**
     * Set by the public show and read by the protected one; it becomes null again after any close
     * or destroy.
     */
    private ViewGroup mContainer;

    public VideoPatchMediationManager(Context context) {
        super(AdParam.VideoPatch.class, context);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, BaseMediationManager<AdParam.VideoPatch>.LoadListener loadListener) {
        super.loadAd(context, param, loadListener);
        // An anonymous subclass, so that a close reported by the core also clears mContainer,
        // which the static listener cannot reach.
        VideoPatchMediationListener listener = new VideoPatchMediationListener(param, loadListener) {
            @Override
            public void onClose(AdProviderType providerType, BAdInfo adInfo) {
                super.onClose(providerType, adInfo);
                mContainer = null;
            }
        };
        // The cast assumes param is an AdParam.VideoPatch; any other subtype throws
        // ClassCastException.
        JalnoRenAd.getInstance().loadVideoPatch(context, (AdParam.VideoPatch) param, listener);
    }

    @Override
    protected void close(Context context, AdParam.VideoPatch param) {
        JalnoRenAd.getInstance().closeVideoPatch(context, param);
        if (param != null) {
            // Clearing the container on the param as well drops every reference to the caller's
            // view once the ad is closed.
            param.setContainer(null);
        }
        mContainer = null;
    }

    @Override
    public void destroy(Context context, AdParam.VideoPatch param) {
        JalnoRenAd.getInstance().destroyVideoPatch(context, param);
        if (param != null) {
            param.setContainer(null);
        }
        mContainer = null;
    }

    @Override
    protected boolean isLoaded(AdParam.VideoPatch param) {
        // Uses the application context held by the base class, not an activity.
        return JalnoRenAd.getInstance().isVideoPatchLoaded(mApplicationContext, param);
    }

    @Override
    protected boolean show(Activity activity, AdParam.VideoPatch param, BaseAdEventListener listener, AdNativeBean adNativeBean) {
        // Only WEMEDIA ads may show without a container.
        if (mContainer == null && adNativeBean != null && !AdProviderType.WEMEDIA.equals(adNativeBean.getAdProviderType())) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mContainer is null");
            return false;
        }
        // The container stays unset on the param when it is null, which is allowed for WEMEDIA ads
        // or when adNativeBean is null.
        if (param != null && mContainer != null) {
            param.setContainer(mContainer);
        }
        // The event listener is attached to the core's listener for this param before the show
        // starts, so show-time events reach it. If the core returns no listener, events are not
        // forwarded.
        IAdListener.BaseListener baseListener = JalnoRenAd.getInstance().getVideoPatchListener(param);
        if (baseListener != null && listener != null) {
            baseListener.setAdEventListener(listener);
        }
        return JalnoRenAd.getInstance().showVideoPatch(activity, param, listener, adNativeBean);
    }

    public boolean show(Activity activity, ViewGroup container, VideoPatchAdEventListener listener) {
        // Stored before the base show so that the protected show can read it. A null container is
        // accepted here and fails only for non-WEMEDIA ads.
        mContainer = container;
        return super.show(activity, listener);
    }

    /**
     * A static nested listener with no link to the outer manager. It routes load results to the
     * LoadListener and show events to the listener set through setAdEventListener.
     */
    static class VideoPatchMediationListener implements IAdListener.VideoPatchListener {
        private final AdParam.Base param;
        private final BaseMediationManager<AdParam.VideoPatch>.LoadListener loadListener;
        private VideoPatchAdEventListener mAdEventListener;

        VideoPatchMediationListener(AdParam.Base param, BaseMediationManager<AdParam.VideoPatch>.LoadListener loadListener) {
            this.param = param;
            this.loadListener = loadListener;
        }

        @Override
        public void setAdEventListener(BaseAdEventListener adEventListener) {
            // Any other listener type throws ClassCastException here.
            mAdEventListener = (VideoPatchAdEventListener) adEventListener;
        }

        @Override
        public void onRequest(AdProviderType providerType) {
        }

        @Override
        public void onLoad(AdProviderType providerType, BAdInfo adInfo) {
            if (loadListener != null && adInfo != null) {
                // A load reported with null adInfo is not passed on at all.
                List<AdNativeBean> list = adInfo.getAdNativeBeanListForLoad();
                loadListener.onLoad(param, list);
            }
        }

        @Override
        public void onRequestFail(AdProviderType providerType, int code, String msg) {
            if (loadListener != null) {
                // Request failures are reported under category "501", with the provider's code
                // converted to text.
                loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(code), msg));
            }
        }

        @Override
        public void onFail(AdProviderType providerType, int code, String msg) {
        }

        @Override
        public void onFailAll(int code, String msg) {
        }

        @Override
        public void onShow(AdProviderType providerType, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onShow(adInfo);
            }
        }

        @Override
        public void onClick(AdProviderType providerType, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onClick(adInfo);
            }
        }

        @Override
        public void onClose(AdProviderType providerType, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onClose(adInfo);
            }
        }

        @Override
        public void onSkip(AdProviderType providerType, BAdInfo adInfo) {
            if (mAdEventListener != null) {
                mAdEventListener.onSkip(adInfo);
            }
        }

        @Override
        public void onRenderFail(AdProviderType providerType, BAdInfo adInfo, int code, String msg) {
            if (mAdEventListener != null) {
                // Render failures are reported under category "312", with the code converted to
                // text.
                mAdEventListener.onRenderFail(adInfo, ErrorCode.getErrorCode("312", String.valueOf(code), msg));
            }
        }
    }
}
