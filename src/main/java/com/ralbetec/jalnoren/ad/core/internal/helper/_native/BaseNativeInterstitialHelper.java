/*
 * Adapts a native ad helper to the interstitial contract, with the subclass supplying the
 * BaseNativeHelper. load converts the interstitial param to a native one and forwards the helper's
 * native callbacks as interstitial request, load and failure callbacks. show adds a clickable
 * full-screen FrameLayout to the activity's content view, renders the ad into it and arms a
 * timeout. The show callback, render failure and timeout share one flag, so only the first of them
 * reports. Closing, destroying and every new show remove the layer and cancel the timeout through
 * removeLayer, while pause, resume and bidding calls pass straight to the current helper.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.NativeListenerBinder;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.List;

/**
 * Interstitial helper that loads and shows through a native helper supplied by the subclass: the
 * ad is drawn in a full-screen layer over the activity's content and removed again on close,
 * native callbacks becoming interstitial callbacks.
 */
public abstract class BaseNativeInterstitialHelper extends BaseInterstitialHelper {
    private BaseNativeHelper mHelper;
    private AdParam.Native mNativeParam;
    /**
     * Set by getBiddingPrice and never cleared in this class, so once a bid has run, every later
     * load reuses the current helper instead of building a new one.
     */
    private boolean mC2SBidding = false;
    private ViewGroup mLayer;
    private Runnable mShowTimeoutRunnable;
    /**
     * volatile, set from the show callbacks and the timeout; cleared before each show so that a
     * new show can report again.
     */
    private volatile boolean mShowOrRenderFailInvokedCallback = false;

    public BaseNativeInterstitialHelper(Context context) {
        super(context);
    }

    public abstract BaseNativeHelper getNativeHelper(Context context);

    private void buildHelper(Context context, AdParam.Base param) {
        // Only one native helper is kept; the previous one is destroyed before it is replaced.
        if (mHelper != null) mHelper.destroy();
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        // Converted once here and reused by load and show; addInterstitialView returns false while
        // it is null.
        mNativeParam = AdBusinessUtils.convertBaseToNative(param);
    }

    private void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable) {
        // Whichever of show, render failure and timeout comes first sets the flag and runs; the
        // later ones do nothing.
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            runnable.run();
        }
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        // The helper built for the bid is kept for the load that follows.
        mC2SBidding = true;
        buildHelper(c2sGetPriceParam.getContext(), c2sGetPriceParam.getParam());
        if (mHelper != null) {
            return mHelper.getBiddingPrice(c2sGetPriceParam);
        }
        return super.getBiddingPrice(c2sGetPriceParam);
    }

    @Override
    public boolean isLoaded() {
        BaseNativeHelper helper = mHelper;
        return helper != null && helper.isLoaded();
    }

    @Override
    public void load(final Context context, final AdParam.Interstitial param, final IAdListener.InterstitialListener listener) {
        super.load(context, param, listener);
        // An empty unit id fails the request before any helper is built or replaced.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        if (!mC2SBidding) {
            buildHelper(context, param);
        }
        // Only request, load, request failure, total failure and render failure are forwarded.
        // Show, click and close come through the view listener passed to show, so those methods
        // are empty here.
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo adInfo) {
                List<AdNativeBean> list = adInfo.getAdNativeBeanListForLoad();
                // A load with no beans is reported as request failure 50005.
                if (list == null || list.isEmpty()) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                    return;
                }
                callbackInterstitialLoad(param, listener, list);
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo adInfo) {
            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo adInfo) {
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo adInfo) {
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String msg) {
                callbackRequestFail(param, listener, code, msg);
            }

            @Override
            public void onFail(AdProviderType adProviderType, int code, String msg) {
            }

            @Override
            public void onFailAll(int code, String msg) {
                if (listener != null) {
                    listener.onFailAll(code, msg);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo adInfo, int code, String msg) {
                callbackRenderFail(param, listener, code, msg, adInfo.getAdNativeBean());
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Hands the event listener to NativeListenerBinder to wire into this adapter.
                NativeListenerBinder.bind(this, adEventListener);
            }

            @Override
            public int getAdFormat() {
                return AdFormat.INTERSTITIAL;
            }
        });
    }

    @Override
    public boolean show(Activity activity, AdNativeBean overrideAdNativeBean) {
        // A true result means a show limit blocked the show, so nothing is drawn.
        if (checkShowLimit(activity, mParam, mListener, overrideAdNativeBean)) {
            return false;
        }
        AdNativeBean bean = overrideAdNativeBean;
        // Without an override, the first loaded bean is shown; with none loaded, bean stays null
        // and is passed on as it is.
        if (bean == null && mHelper != null && mHelper.getAdNativeBeanList() != null
                && !mHelper.getAdNativeBeanList().isEmpty()) {
            bean = mHelper.getAdNativeBeanList().get(0);
        }
        return addInterstitialView(activity, bean);
    }

    private boolean addInterstitialView(Activity activity, final AdNativeBean adNativeBean) {
        if (mHelper == null || mNativeParam == null) {
            return false;
        }
        // Drops any layer and timeout left from an earlier show, so at most one layer is attached.
        removeLayer();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            // An activity with no content view reports a render failure with an empty message.
            callbackRenderFail(mParam, mListener, CoreErrorCode.containerIsNull, "", adNativeBean);
            return false;
        }
        FrameLayout layer = new FrameLayout(activity);
        // A clickable layer takes the touches, so nothing under the ad is hit.
        layer.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The MATCH_PARENT layer is added last, so it lies above the activity's existing content.
        content.addView(layer, params);
        mLayer = layer;
        // Cleared before rendering, so the first show, failure or timeout of this show is
        // reported.
        mShowOrRenderFailInvokedCallback = false;
        mHelper.show(activity, mNativeParam, layer, adNativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                runWhenShowOrRenderFailNotInvokedCallback(() -> callbackInterstitialShow(mParam, mListener, adNativeBean));
            }

            @Override
            public void onAdClick() {
                callbackInterstitialClick(mParam, mListener);
            }

            @Override
            public void onAdClose() {
                // The layer goes first so the screen is clear before the close callback, which
                // runs only once through runWhenCloseNotInvokedCallback.
                removeLayer();
                runWhenCloseNotInvokedCallback(() -> callbackInterstitialClose(mParam, mListener, true));
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                LogUtil.iP(getPlacementId(), () -> "BaseNativeInterstitialHelper onAdRenderFail " + code);
                // A failure that arrives after the show was reported is ignored, and so is any
                // later timeout.
                runWhenShowOrRenderFailNotInvokedCallback(() -> {
                    removeLayer();
                    callbackRenderFail(mParam, mListener, code, msg, adNativeBean);
                });
            }

            @Override
            public void onEventCallBack(int event) {
            }
        });
        // Armed after show is called. If onAdShow arrives synchronously, it sets the flag first,
        // and the timeout later finds the flag set and does nothing.
        postShowTimeout(adNativeBean);
        return true;
    }

    /**
     * Reports a render failure when the ad has not shown by the larger of the show and load
     * timeouts.
     */
    private void postShowTimeout(final AdNativeBean adNativeBean) {
        mShowTimeoutRunnable = () -> runWhenShowOrRenderFailNotInvokedCallback(() -> {
            removeLayer();
            callbackRenderFail(mParam, mListener, getShowError(), "", adNativeBean);
        });
        // Example: a show timeout of 3000 and a load timeout of 5000 give a wait of 5000 ms.
        ThreadHelper.postUiThread(mShowTimeoutRunnable, Math.max(mParam.getShowTimeout(), mParam.getTimeOut()));
    }

    private void removeLayer() {
        // Cancels the pending timeout as well. Calling this again does nothing more, as mLayer is
        // already null and removing a gone callback has no effect.
        ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        ViewGroup layer = mLayer;
        mLayer = null;
        // Only a layer that is still attached to a ViewGroup is removed from it.
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    @Override
    public void close(Context context, boolean fromDestroy) {
        super.close(context, fromDestroy);
        // After the base close, the layer is removed and the helper gets the close with the same
        // fromDestroy flag.
        removeLayer();
        if (mHelper != null && mNativeParam != null) {
            mHelper.close(mNativeParam, fromDestroy);
        }
    }

    @Override
    protected void destroyAdBeforeLoad() {
        // The helper survives into the load that follows.
        removeLayer();
    }

    @Override
    protected void destroyAd() {
        // Unlike destroyAdBeforeLoad, this also destroys and drops the helper, so isLoaded is
        // false and show returns false until a helper is built again.
        removeLayer();
        BaseNativeHelper helper = mHelper;
        if (helper != null) helper.destroy();
        mHelper = null;
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) mHelper.pause();
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) mHelper.resume();
    }

    @Override
    public void setBiddingPrice(float biddingPrice) {
        // Without a helper, the price is dropped, and so is the result below.
        if (mHelper != null) mHelper.setBiddingPrice(biddingPrice);
    }

    @Override
    public void setBiddingResult(AdBiddingResult result) {
        if (mHelper != null) mHelper.setBiddingResult(result);
    }
}
