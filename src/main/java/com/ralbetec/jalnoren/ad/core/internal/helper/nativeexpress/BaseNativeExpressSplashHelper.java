/*
 * Adapts a native-express ad source to the splash contract: load creates a BaseNativeExpressHelper
 * from the subclass factory, copies placement, unit, refresh and tracking settings onto it,
 * converts the splash parameters and maps each native-express callback to a splash callback. The
 * view from onLoad is stored and later placed, centred, in a container along with a skip view,
 * either on render success for show-after-load requests or through show(). loadShowSplit chooses
 * between reporting load from onLoad and showing on demand, or showing at once and reporting load
 * on render success. Attaching also arms a show timeout that reports a render failure, and
 * destroyAd cancels it.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.NativeListenerBinder;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public abstract class BaseNativeExpressSplashHelper extends BaseSplashHelper {

    /**
     * Set from each onLoad result; isLoaded depends only on this and mHelper.
     */
    private View mNativeExpressADView;

    /**
     * Created on each load that passes the checks; null before then and after destroyAd.
     */
    private BaseNativeExpressHelper mHelper;


    private AdParam.NativeExpress mNativeExpressParam;

    /**
     * Kept so destroyAd can remove the pending timeout; replaced each time a view is attached.
     */
    private Runnable mShowTimeoutRunnable;

    /**
     * Resets the helper's loaded flag, replaces the container's children with the ad view, then
     * adds the skip view and arms the show timeout. The container is used with no null check, so
     * callers must pass one; load ensures this for show-after-load requests.
     */
    private void addSplashView(ViewGroup container, View view) {
        if(mHelper != null) {
            mHelper.setLoaded(false);
        }
        try {
            // A failure while clearing is printed and the add still goes ahead.
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(view, adLayoutParams);
        } else if(container instanceof FrameLayout) {
            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.gravity = Gravity.CENTER;
            container.addView(view, adLayoutParams);
        } else if(container instanceof LinearLayout) {
            LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.gravity = Gravity.CENTER;
            container.addView(view, adLayoutParams);
        } else {
            // Any other ViewGroup type gets default params with no centring.
            container.addView(view);
        }

        // Added after the ad view, so it comes later in the container's child order.
        addSkipView(container, mParam, mListener);
        postShowTimeout();
    }

    private void postShowTimeout() {
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Goes through the same guard as render failure and show, carrying the error
                // derived from the stored splash container reference.
                runWhenShowOrRenderFailNotInvokedCallback(()->{
                    LogUtil.iP(getPlacementId(), ()->"BaseNativeExpressSplashHelper ShowTimeout");
                    callbackRenderFail(mParam, mListener, getShowError(mBaseSplashContainerSoftReference));
                });

            }
        };
        // Posted only when the view is shown on demand, with a delay equal to the larger of the
        // show timeout and the load timeout. Example: showTimeout 5000 and timeOut 3000 give 5000;
        // when the two are equal, timeOut is used.
        if(!mParam.isShowAfterLoaded()) {
            if(mParam.getShowTimeout() > mParam.getTimeOut()) {
                ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout());
            } else {
                ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getTimeOut());
            }
        }
    }

    public abstract BaseNativeExpressHelper getNativeExpressHelper(Context context);

    public abstract View getExpressAdViewFromObject(Object o);

    public BaseNativeExpressSplashHelper(Context context) {
        super(context);
    }


    @Override
    protected void destroyAd() {
        super.destroyAd();
        mNativeExpressADView = null;
        if(mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }

        // Cancels the last posted show timeout through ThreadHelper.
        if(mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

    /**
     * 加载广告
     *
     * @param activity 上下文
     * @param param    参数
     * @param listener 回调监听
     */
    @Override
    public void load(Context activity, AdParam.Splash param, IAdListener.SplashListener listener) {
        super.load(activity, param, listener);
        String adUnitId = param.getAdUnitId();
        ViewGroup container = param.getContainer();
        // Show-after-load needs a container up front because addSplashView runs from
        // onRenderSuccess; on-demand loading only needs the unit id.
        if (param.isShowAfterLoaded()) {
            if (TextUtils.isEmpty(adUnitId) || container == null) {
                callbackRequestFail(param, listener, CoreErrorCode.adIdOrContainerIsNull);
                return;
            }
        } else {
            if (TextUtils.isEmpty(adUnitId)) {
                callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
                return;
            }
        }

        mHelper = getNativeExpressHelper(activity);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mHelper.setRefresh(isRefresh());
        mHelper.setTrackingInfo(getTrackingInfo());

        mNativeExpressParam = AdBusinessUtils.convertBaseToNativeExpress(param);
        mHelper.load(activity, mNativeExpressParam, new IAdListener.NativeExpressListener() {
            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                NativeListenerBinder.bind(this, adEventListener);
            }

            @Override
            public void onLoad(AdProviderType providerType, Object adData) {
                // A null result counts as no fill and is reported as a request failure.
                if(adData == null) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                    return;
                }
                mNativeExpressADView = getExpressAdViewFromObject(adData);
                // Null when destroyAd ran during loading; the view is stored but nothing is
                // reported.
                if(mHelper == null) {
                    return;
                }
                // Split mode reports load now and waits for show(); otherwise the helper shows at
                // once and load is reported on render success.
                if(mHelper.loadShowSplit()) {
                    callbackSplashLoad(param, listener);
                } else {
                    mHelper.show();
                }
            }

            @Override
            public void onFailAll(int totalCount, String errorMsg) {
                if(listener != null) {
                    listener.onFailAll(totalCount, errorMsg);
                }
            }

            @Override
            public void onRequest(AdProviderType providerType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onRequestFail(AdProviderType providerType, int errorCode, String errorMsg) {
                callbackRequestFail(param, listener, errorCode, errorMsg);
            }

            @Override
            public void onRenderSuccess(AdProviderType providerType, Object data) {
                // In split mode load was already reported from onLoad.
                if(mHelper == null || mHelper.loadShowSplit()) {
                    return;
                }
                callbackSplashLoad(param, listener);
                // Attaches right away only for show-after-load requests, whose container load
                // already checked for null.
                if (param.isShowAfterLoaded() && mHelper != null) {
                    addSplashView(container, mNativeExpressADView);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo bAdInfo, int errorCode, String errorMsg) {
                // Render failure, show and the show timeout all pass through the same guard
                // method.
                runWhenShowOrRenderFailNotInvokedCallback(()-> callbackRenderFail(param, listener, errorCode, errorMsg));
            }

            @Override
            public void onShow(AdProviderType providerType, Object data) {
                runWhenShowOrRenderFailNotInvokedCallback(()-> callbackSplashShow(param, listener));
            }

            @Override
            public void onClick(AdProviderType providerType, Object data) {
                callbackSplashClick(param, listener);
            }

            @Override
            public void onFail(AdProviderType providerType, int errorCode, String errorMsg) {

            }

            @Override
            public void onClose(AdProviderType providerType, Object data) {
                // Close is reported directly on every onClose call.
                callbackSplashClose(param, listener);
            }
        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // A true limit-check result refuses the show, which returns false.
        if(checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        // In split mode the helper must show first; a false result returns false and leaves the
        // container untouched. Without split the helper already showed at load, so only attaching
        // remains.
        if(mHelper != null && mHelper.loadShowSplit()) {
            boolean result = mHelper.show();
            if(!result) {
                return false;
            }
        }
        addSplashView(container, mNativeExpressADView);
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Checks only that a helper and a view exist, ignoring the loaded flag that addSplashView
        // resets, so this stays true after the splash is attached.
        return mHelper != null && mNativeExpressADView != null;
    }

    @Override
    public void setBiddingPrice(float price) {
        // Bidding values go to the current helper and are dropped before load or after destroyAd.
        if(mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult bean) {
        if(mHelper != null) {
            mHelper.setBiddingResult(bean);
        }
    }
}
