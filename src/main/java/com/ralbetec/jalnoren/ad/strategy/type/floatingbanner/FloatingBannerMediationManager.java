/*
 * Loads and shows floating-banner ads through the JalnoRenAd singleton, turning its provider
 * callbacks into the strategy layer's listeners. loadAd registers an anonymous IAdListener. Load
 * success and request failure go to the LoadListener passed to loadAd, while show, close, click
 * and render-failure events go to a FloatingBannerAdEventListener attached later. show must
 * therefore follow loadAd: it looks up the listener JalnoRenAd holds for the same AdParam and puts
 * the caller's event listener on it before asking for display. isLoaded, destroy and close forward
 * to the matching JalnoRenAd calls.
 */
package com.ralbetec.jalnoren.ad.strategy.type.floatingbanner;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.strategy.base.BaseMediationManager;
import com.ralbetec.jalnoren.ad.strategy.common.ErrorCode;

public class FloatingBannerMediationManager extends BaseMediationManager<AdParam.FloatingBanner> {


    public FloatingBannerMediationManager(Context context) {
        super(AdParam.FloatingBanner.class, context);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        // The base class handles the load first, and the provider request is only started at the
        // end of this method.
        super.loadAd(context, param, loadListener);
        IAdListener.FloatingBannerListener adListener = new IAdListener.FloatingBannerListener() {
            // Stays null until show attaches a listener, so display events that come earlier are
            // dropped by the null checks below.
            private FloatingBannerAdEventListener mAdEventListener;


            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Because of the cast, any listener set here must be a
                // FloatingBannerAdEventListener, or a ClassCastException is thrown.
                mAdEventListener = (FloatingBannerAdEventListener) adEventListener;
            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo bAdInfo) {
                // Reports the original param with null as the second argument; the provider type
                // and BAdInfo are not passed on.
                if (loadListener != null)
                    loadListener.onLoad(param, null);

            }

            @Override
            public void onFailAll(int code, String message) {
            }

            @Override
            public void onRequest(AdProviderType adProviderType) {

            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String message) {
                // The provider code becomes a string next to the fixed "501", so code 3 with
                // message "timeout" gives getErrorCode("501", "3", "timeout").
                if (loadListener != null)
                    loadListener.onFail(ErrorCode.getErrorCode("501", String.valueOf(code), message));
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null)
                    mAdEventListener.onShow(bAdInfo);
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null)
                    mAdEventListener.onClose(bAdInfo);
            }

            @Override
            public void onFail(AdProviderType adProviderType, int code, String message) {

            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null)
                    mAdEventListener.onClick(bAdInfo);
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int code, String message) {
                if (mAdEventListener != null)
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(code), message));
            }


        };
        // The listener is handed to JalnoRenAd here, and show later finds it again by the same
        // param.
        JalnoRenAd.getInstance().loadFloatingBanner(context, (AdParam.FloatingBanner) param, adListener);
    }


    @Override
    protected boolean show(Activity activity, AdParam.FloatingBanner adParam, BaseAdEventListener adEventListener, AdNativeBean nativeBean) {
        //找出als前一次设置的广告回调，重新set
        IAdListener.BaseListener halsInstanceListener = JalnoRenAd.getInstance().getFloatingBannerListener(adParam);
        // If the event listener is null, the one attached before stays in place, yet the ad is
        // still shown.
        if (halsInstanceListener != null && adEventListener != null)
            halsInstanceListener.setAdEventListener(adEventListener);
        // The native bean from the base class is passed through to the display call.
        return JalnoRenAd.getInstance().showFloatingBanner(activity, adParam, adEventListener, nativeBean);



    }

    /**
     * FloatingBannerAdLoadManager calls this overload, which accepts only a
     * FloatingBannerAdEventListener, so the cast in setAdEventListener holds.
     */
    public boolean show(Activity activity, FloatingBannerAdEventListener fullVideoAdEventListener) {
        return super.show(activity, fullVideoAdEventListener);
    }

    @Override
    protected boolean isLoaded(AdParam.FloatingBanner adParam) {
        // Checks with the application context held by the base class, not with a caller's context.
        return JalnoRenAd.getInstance().isFloatingBannerLoaded(mApplicationContext, adParam);
    }

    @Override
    public void destroy(Context context, AdParam.FloatingBanner adParam) {
        JalnoRenAd.getInstance().destroyFloatingBanner(context, adParam);
    }

    @Override
    protected void close(Context context, AdParam.FloatingBanner fullVideo) {
        JalnoRenAd.getInstance().closeFloatingBanner(context, fullVideo);
    }


}
