/*
 * Adapts native ads to JalnoRenAd: loadAd registers a per-load NativeListener that turns provider
 * callbacks into LoadListener results and show-time events. The remaining overrides forward
 * destroy, load checks, show and close to JalnoRenAd for the same AdParam.Native. Showing needs a
 * container: the public show stores it in mContainer before delegating to the base show, and the
 * protected show refuses non-WEMEDIA beans while none is set. mContainer is cleared by a close
 * callback, by destroy and by both close variants, so each show must supply its container again.
 */
package com.ralbetec.jalnoren.ad.strategy.type.native_;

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

import java.util.List;

/**
 * 描述：广告中介
 */
public class NativeMediationManager extends BaseMediationManager<AdParam.Native> {
    /**
     * The public show sets this and the protected show passes it to JalnoRenAd.showNative; it is
     * null again after any close or destroy.
     */
    private ViewGroup mContainer;   // 当前的容器

    public NativeMediationManager(Context context) {
        super(AdParam.Native.class, context);
    }

    /**
     * Registers a listener with JalnoRenAd for this load. Load results go to the LoadListener.
     * Show-time events go to whichever NativeAdEventListener was last injected through
     * setAdEventListener.
     */
    @Override
    public void loadAd(Context context, AdParam.Base baseAdParam, final LoadListener listener) {
        super.loadAd(context, baseAdParam, listener);

        IAdListener.NativeListener nativeListener = new IAdListener.NativeListener() {
            // Each load gets its own field, which starts null, so show-time events arriving before
            // setAdEventListener are dropped.
            private NativeAdEventListener mAdEventListener;

            @Override
            public int getAdFormat() {
                return 5;
            }

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String msg) {

            }

            @Override
            public void onFailAll(int errorCode, String msg) {

            }

            @Override
            public void onRequest(AdProviderType adProviderType) {

            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (listener != null) {
                    // Native loads hand the loaded beans to the caller; for example, a load
                    // yielding two beans calls listener.onLoad with the original param and that
                    // two-element list.
                    List<AdNativeBean> adNativeBeanList = bAdInfo.getAdNativeBeanListForLoad();
                    listener.onLoad(baseAdParam, adNativeBeanList);
                }
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMessage) {
                if (listener != null) {
                    // The provider's numeric code is turned into a string; for example, errorCode
                    // 7 with message "timeout" gives getErrorCode("501", "7", "timeout"), and the
                    // LoadListener sees only this wrapped code.
                    listener.onFail(ErrorCode.getErrorCode("501", String.valueOf(errorCode), errorMessage));
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onShow(bAdInfo);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int errorCode, String errorMessage) {
                if (mAdEventListener != null) {
                    // Render failures go to the event listener, not the LoadListener, wrapped as
                    // getErrorCode("312", code, message).
                    mAdEventListener.onRenderFail(bAdInfo, ErrorCode.getErrorCode("312", String.valueOf(errorCode), errorMessage));
                }
            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onClick(bAdInfo);
                }
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo bAdInfo) {
                if (mAdEventListener != null) {
                    mAdEventListener.onClose(bAdInfo);
                }
                // Cleared even when no event listener is set, so a later show cannot render into
                // the closed ad's container unless it passes that container again.
                mContainer = null;
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // The cast throws ClassCastException if anything other than a
                // NativeAdEventListener is injected.
                mAdEventListener = (NativeAdEventListener) adEventListener;
            }
        };

        JalnoRenAd.getInstance().loadNative(context, (AdParam.Native) baseAdParam, nativeListener);
    }

    @Override
    public void destroy(Context context, AdParam.Native nativeAdParam) {
        JalnoRenAd.getInstance().destroyNative(context, nativeAdParam);
        mContainer = null;
    }

    @Override
    protected boolean isLoaded(AdParam.Native nativeAdParam) {
        // The check uses the application context held by the base class, not a caller's context.
        return JalnoRenAd.getInstance().isNativeLoaded(mApplicationContext, nativeAdParam);
    }

    @Override
    protected boolean show(Activity activity, AdParam.Native nativeAdParam, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        // Blocks only when three things all hold: there is no container, the bean is non-null, and
        // its provider is not WEMEDIA. For example, a null bean with no container still reaches
        // showNative with a null container. A bean whose provider type is null is blocked, because
        // WEMEDIA.equals(null) is false.
        if (mContainer == null && (adNativeBean != null && !AdProviderType.WEMEDIA.equals(adNativeBean.getAdProviderType()))) {
            LogUtil.eP(mPlacementId, "SDK", () -> "show mLastContainer is null");
            return false;
        }
        // 重新设置事件监听
        IAdListener.BaseListener baseListener = JalnoRenAd.getInstance().getNativeListener(nativeAdParam);
        // The listener registered at load time is looked up by param and given this show's event
        // listener; if either is null, whatever was injected earlier stays in effect.
        if (baseListener != null && adEventListener != null) {
            baseListener.setAdEventListener(adEventListener);
        }
        return JalnoRenAd.getInstance().showNative(activity, nativeAdParam, mContainer, adEventListener, adNativeBean);
    }

    @Override
    protected void close(Context context, AdParam.Native nativeAdParam) {
        JalnoRenAd.getInstance().closeNative(context, nativeAdParam);
        mContainer = null;
    }

    @Override
    protected void close(Context context, AdParam.Native nativeAdParam, AdNativeBean adNativeBean) {
        JalnoRenAd.getInstance().closeNative(context, nativeAdParam, adNativeBean);
        // Both close variants, with or without a specific bean, clear the container just as
        // destroy does.
        mContainer = null;
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity, NativeAdEventListener listener, ViewGroup containerView, AdNativeBean adNativeBean) {
        // Assigned before the base show runs, so the protected override reads this call's
        // container.
        mContainer = containerView;
        return super.show(activity, listener, adNativeBean);
    }
}
