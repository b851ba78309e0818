/*
 * Connects a native-express ad helper to the video-patch ad slot and turns its callbacks into
 * video-patch callbacks. load checks the ad unit id, gets a fresh helper from the subclass, copies
 * placement, ad unit, refresh and tracking settings onto it, and starts the load with a listener.
 * mHelper.loadShowSplit() decides the order of events. When it is true, onLoad reports the load
 * and show() later calls mHelper.show(). When it is false, onLoad shows at once and
 * onRenderSuccess reports the load. show then centers the stored express view in the container and
 * adds the skip view.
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
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

public abstract class BaseNativeExpressVideoPatchHelper extends BaseVideoPatchHelper {
    /**
     * Replaced on every load that passes the ad unit check. It is null before the first load and
     * after destroyAd.
     */
    protected BaseNativeExpressHelper mHelper;
    /**
     * Taken from the loaded ad object in onLoad and kept until destroyAd. show adds this view to
     * the container.
     */
    private View mNativeExpressADView;
    private AdParam.NativeExpress mNativeExpressParam;

    @Override
    public boolean isLoaded() {
        // Ready only when three things hold: a helper exists, that helper reports loaded, and a
        // view was taken from the ad object.
        return mHelper != null && mHelper.isLoaded() && mNativeExpressADView != null;
    }

    @Override
    public void setBiddingPrice(float price) {
        // Bidding values sent before load or after destroyAd are dropped without notice.
        if (mHelper != null)
            mHelper.setBiddingPrice(price);
    }

    @Override
    public void setBiddingResult(AdBiddingResult result) {
        if (mHelper != null)
            mHelper.setBiddingResult(result);
    }

    /**
     * A return of 0 means no duration, and the current timeout is kept. Any other value goes to
     * setTimeOutFromAd.
     */
    public abstract int getVideoTime(Object obj);

    public abstract View getExpressAdViewFromObject(Object obj);

    /**
     * Called once per valid load. Its result replaces any earlier helper without destroying it
     * here.
     */
    public abstract BaseNativeExpressHelper getNativeExpressHelper(Context context);

    @Override
    public void load(Context context, final AdParam.VideoPatch videoPatch, final IAdListener.VideoPatchListener videoPatchListener) {
        super.load(context, videoPatch, videoPatchListener);
        String adUnitId = videoPatch.getAdUnitId();
        videoPatch.getContainer();
        // A null or empty id fails with adIdIsNull before a helper is built, so any earlier
        // mHelper stays in place.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(videoPatch, videoPatchListener, CoreErrorCode.adIdIsNull);
            return;
        }
        mHelper = getNativeExpressHelper(context);
        // These settings must be copied before mHelper.load so the request carries them.
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mHelper.setRefresh(isRefresh());
        mHelper.setTrackingInfo(getTrackingInfo());
        mNativeExpressParam = AdBusinessUtils.convertBaseToNativeExpress(videoPatch);
        IAdListener.NativeExpressListener listener = new IAdListener.NativeExpressListener() {
            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(videoPatch, videoPatchListener);
            }

            @Override
            public void onLoad(AdProviderType adProviderType, Object o) {
                // A load with no ad object is reported as a nativeNotFill request failure, and no
                // view is stored.
                if (o == null) {
                    callbackRequestFail(videoPatch, videoPatchListener, CoreErrorCode.nativeNotFill);
                    return;
                }
                mNativeExpressADView = getExpressAdViewFromObject(o);
                int videoTime = getVideoTime(o);
                if (videoTime != 0)
                    setTimeOutFromAd(videoTime);
                // mHelper is checked again because destroyAd may have cleared it before this
                // callback arrives.
                if (BaseNativeExpressVideoPatchHelper.this.mHelper != null) {
                    // Split mode reports the load now and waits for show(). Otherwise the helper
                    // shows at once, and the load is reported later in onRenderSuccess.
                    if (BaseNativeExpressVideoPatchHelper.this.mHelper.loadShowSplit()) {
                        callbackVideoPatchLoad(videoPatch, videoPatchListener);
                    } else {
                        BaseNativeExpressVideoPatchHelper.this.mHelper.show();
                    }
                }
            }

            @Override
            public void setAdEventListener(BaseAdEventListener baseAdEventListener) {
                NativeListenerBinder.bind(this, baseAdEventListener);
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String message) {
                callbackRequestFail(videoPatch, videoPatchListener, code, message);
            }

            // Single-provider failures do not reach the video-patch listener. Only onRequestFail
            // and the overall onFailAll do.
            @Override
            public void onFail(AdProviderType adProviderType, int code, String message) {
                //no op
            }

            @Override
            public void onFailAll(int code, String message) {
                if (videoPatchListener != null) {
                    videoPatchListener.onFailAll(code, message);
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType, Object o) {
                callbackVideoPatchShow(videoPatch, videoPatchListener);
            }

            @Override
            public void onClick(AdProviderType adProviderType, Object o) {
                callbackVideoPatchClick(videoPatch, videoPatchListener);
            }

            @Override
            public void onClose(AdProviderType adProviderType, Object o) {
                // The ad views are removed first. The close callback uses the fields mParam and
                // mListener, not the captured load arguments, and runs through
                // runWhenCloseNotInvokedCallback.
                removeAllViews();
                runWhenCloseNotInvokedCallback(new Runnable() {
                    public void run() {
                        callbackVideoPatchClose(mParam, mListener);
                    }
                });
            }

            @Override
            public void onRenderSuccess(AdProviderType adProviderType, Object o) {
                if (BaseNativeExpressVideoPatchHelper.this.mHelper != null) {
                    // This is the non-split counterpart of onLoad: the load is reported only after
                    // rendering succeeds.
                    if (!BaseNativeExpressVideoPatchHelper.this.mHelper.loadShowSplit()) {
                        callbackVideoPatchLoad(videoPatch, videoPatchListener);
                    }
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int errorCode, String errorMessage) {
                callbackRenderFail(videoPatch, videoPatchListener, errorCode, errorMessage);
            }
        };
        mHelper.load(context, mNativeExpressParam, listener);
    }

    @Override
    protected void destroyAd() {
        // The view, the helper and the listener are all cleared, so isLoaded returns false
        // afterwards.
        mNativeExpressADView = null;
        if (mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
        mListener = null;
    }

    protected void addVideoPatchView(ViewGroup parent, View view) {
        // mHelper must be non-null here. Marking it unloaded makes isLoaded false once the ad is
        // placed.
        mHelper.setLoaded(false);
        //注意处理view 和 父容器问题，优先remove view和viewGroup的联系。
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Clears whatever the container held before, including a previous ad.
            parent.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //充分考虑到父容器可能是个不同的view
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams splashParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            splashParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            splashParam.addRule(RelativeLayout.CENTER_VERTICAL);
            parent.addView(view, splashParam);
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            parent.addView(view, layoutParams);
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            parent.addView(view, layoutParams);
        } else {
            parent.addView(view);
        }
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean nativeBean) {
        //检测能否进行展示
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, nativeBean))
            return false;
        // In split mode the helper shows here. If that fails, nothing is added and no timeout is
        // set.
        if (mHelper != null && mHelper.loadShowSplit()) {
            if (!mHelper.show())
                return false;
        }
        setVideoPatchTimeOut(mParam);
        addVideoPatchView(container, mNativeExpressADView);
        // The skip view is added after the ad view because addVideoPatchView clears the container
        // and would otherwise remove it.
        addSkipView(mParam, container, mListener);
        return true;
    }

    public BaseNativeExpressVideoPatchHelper(Context context) {
        super(context);
    }
}
