/*
 * Loads and shows full-screen video ads through the JalnoRenAd singleton, turning its provider
 * callbacks into the strategy layer's listeners. loadAd registers an anonymous IAdListener. Load
 * success and request failure go to the LoadListener passed to loadAd. Show, close, click, skip,
 * video-cached and render-failure events go to a FullVideoAdEventListener attached later. show
 * must follow loadAd, because it looks up the listener JalnoRenAd holds for the same AdParam and
 * puts the caller's event listener on it before display. isLoaded and destroy forward to
 * JalnoRenAd.
 */
package com.ralbetec.jalnoren.ad.strategy.type.fullvideo;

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

public class FullVideoMediationManager extends BaseMediationManager<AdParam.FullVideo> {


    public FullVideoMediationManager(Context context) {
        super(AdParam.FullVideo.class, context);
    }

    @Override
    public void loadAd(Context context, AdParam.Base param, LoadListener loadListener) {
        // The base class handles the load first, and the provider request is started only after
        // it, at the end of this method.
        super.loadAd(context, param, loadListener);
        IAdListener.FullVideoListener adListener = new IAdListener.FullVideoListener() {
            // Stays null until show attaches a listener, so earlier playback events are dropped by
            // the null checks.
            private FullVideoAdEventListener mAdEventListener;


            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Any listener set here must be a FullVideoAdEventListener, or the cast throws
                // ClassCastException.
                mAdEventListener = (FullVideoAdEventListener) adEventListener;
            }

            @Override
            public void onLoad(AdProviderType adProviderType) {
                // This callback carries only the provider type, and the load is reported with the
                // original param and null.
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
                // Wraps the provider code and message under the fixed "501", so code 7 with
                // message "no fill" gives getErrorCode("501", "7", "no fill").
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
                // Render failures use "312" as the first argument instead.
                if (mAdEventListener != null)
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(code), message));
            }

            @Override
            public void onSkip(AdProviderType adProviderType, BAdInfo bAdInfo) {
                // Skip and video-cached events reach the caller only once show has attached a
                // listener.
                if (mAdEventListener != null)
                    mAdEventListener.onSkip(bAdInfo);
            }

            @Override
            public void onVideoCached(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null)
                    mAdEventListener.onVideoCached(bAdInfo);
            }
        };
        // The listener registered here is the one show later finds by the same param.
        JalnoRenAd.getInstance().loadFullVideo(context, (AdParam.FullVideo) param, adListener);
    }


    @Override
    protected boolean show(Activity activity, AdParam.FullVideo adParam, BaseAdEventListener adEventListener, AdNativeBean nativeBean) {
        //找出als前一次设置的广告回调，重新set
        IAdListener.BaseListener halsInstanceListener = JalnoRenAd.getInstance().getFullVideoListener(adParam);
        // A null event listener leaves the one attached earlier in place, and the video is still
        // shown.
        if (halsInstanceListener != null && adEventListener != null)
            halsInstanceListener.setAdEventListener(adEventListener);
        // Only the activity, param and listener are passed; the native bean from the base class is
        // not.
        return JalnoRenAd.getInstance().showFullVideo(activity, adParam, adEventListener);

    }

    /**
     * FullVideoAdLoadManager calls this overload, which accepts only a FullVideoAdEventListener so
     * the cast in setAdEventListener holds.
     */
    public boolean show(Activity activity, FullVideoAdEventListener fullVideoAdEventListener) {
        return super.show(activity, fullVideoAdEventListener);
    }

    @Override
    protected boolean isLoaded(AdParam.FullVideo adParam) {
        // Checks with the application context held by the base class, not with a caller's context.
        return JalnoRenAd.getInstance().isFullVideoLoaded(mApplicationContext, adParam);
    }

    @Override
    public void destroy(Context context, AdParam.FullVideo adParam) {
        // Releases the ad tied to this param on the given context.
        JalnoRenAd.getInstance().destroyFullVideo(context, adParam);
    }

    @Override
    protected void close(Context context, AdParam.FullVideo fullVideo) {
    }
}
