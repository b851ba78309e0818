/*
 * Adapts a native-express ad source to the banner contract: load builds a fresh
 * BaseNativeExpressHelper from the subclass factory, copies placement, unit, refresh and tracking
 * settings onto it, converts the banner parameters and maps each native-express callback to the
 * matching banner callback. The view the subclass extracts in onLoad is kept in
 * mNativeExpressADView until either render success or show() places it in a container. The
 * helper's loadShowSplit picks the flow: when split, load is reported from onLoad and show()
 * drives mHelper.show(); otherwise the helper shows at once and load is reported on render
 * success. destroyAd releases the helper, the view and the listener.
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
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

public abstract class BaseNativeExpressBannerHelper extends BaseBannerHelper {

    /**
     * Set from each onLoad result; it must be non-null for isLoaded, and it is the view that show
     * attaches.
     */
    protected View mNativeExpressADView;

    /**
     * Created anew on each load that has a unit id; null before that and after destroyAd, which is
     * why the callbacks and bidding setters check it.
     */
    protected BaseNativeExpressHelper mHelper;


    /**
     * Native-express form of the banner parameters, rebuilt on each load and handed to the helper.
     */
    private AdParam.NativeExpress mNativeExpressParam;


    /**
     * Marks the helper as not loaded, so isLoaded turns false once the view is placed; expects
     * mHelper to be set. The view is detached from any old parent first, since an Android view can
     * have only one parent. With a null container nothing is attached, but the show timeout is
     * still posted.
     */
    protected void addBannerView(ViewGroup container, View view) {
        mHelper.setLoaded(false);

        if(view != null) {
            if(view.getParent() != null && view.getParent() instanceof ViewGroup){
                try {
                    ((ViewGroup) view.getParent()).removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(container != null) {
            try {
                // Clears earlier banners so the container holds only this ad; a failure here is
                // printed and the add still goes ahead.
                container.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Wrap-content params centred by each layout's own rule; any other ViewGroup type gets
            // its default params with no centring.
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
                container.addView(view);
            }
        }
        postShowTimeout();
    }

    public abstract BaseNativeExpressHelper getNativeExpressHelper(Context context);

    public abstract View getExpressAdViewFromObject(Object o);


    public BaseNativeExpressBannerHelper(Context context) {
        super(context);
    }

    /**
     * 关闭，释放资源
     * @param context Activity
     */
    @Override
    public void close(Context context, boolean isHideContainer) {
        // Super runs first, then the helper is closed with the same context if a load has created
        // one.
        super.close(context, isHideContainer);

        if (mHelper != null) {
            mHelper.close(context);
        }
    }

    @Override
    protected void destroyAd() {
        super.destroyAd();
        mNativeExpressADView = null;
        if(mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
        // After this, later show calls pass a null mListener to the limit check.
        mListener = null;
    }

    /**
     * 加载广告
     *
     * @param activity 上下文
     * @param param    参数
     * @param listener 回调监听
     */
    @Override
    public void load(Context activity, AdParam.Banner param, IAdListener.BannerListener listener) {
        super.load(activity, param, listener);
        String adUnitId = param.getAdUnitId();
        ViewGroup container = param.getContainer();

        // An empty or null unit id fails the request before any helper is built, so mHelper keeps
        // whatever value it had.
        if (TextUtils.isEmpty(adUnitId)) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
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
                // The helper is null when destroyAd ran during loading; the view is stored but no
                // callback follows.
                if(mHelper == null) {
                    return;
                }
                // Split mode reports load now and waits for show(); otherwise the helper shows at
                // once and load is reported from onRenderSuccess.
                if(mHelper.loadShowSplit()) {
                    callbackBannerLoad(param, listener);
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
                // In split mode load was already reported from onLoad, so render success adds
                // nothing.
                if(mHelper == null || mHelper.loadShowSplit()) {
                    return;
                }
                callbackBannerLoad(param, listener);
                // Attaches only for show-after-load requests; otherwise the caller places the view
                // through show.
                if (param.isShowAfterLoaded() && mNativeExpressADView != null) {
                    addBannerView(container, mNativeExpressADView);
                }
            }

            @Override
            public void onRenderFail(AdProviderType providerType, BAdInfo bAdInfo, int errorCode, String errorMsg) {
                callbackRenderFail(param, listener, errorCode, errorMsg);
                // Set after reporting the render failure; onShow routes its callback through
                // runWhenShowOrRenderFailNotInvokedCallback.
                mShowOrRenderFailInvokedCallback = true;
            }

            @Override
            public void onShow(AdProviderType providerType, Object data) {
                runWhenShowOrRenderFailNotInvokedCallback(()-> callbackBannerShow(param, listener));
            }

            @Override
            public void onClick(AdProviderType providerType, Object data) {
                callbackBannerClick(param, listener);
            }

            @Override
            public void onFail(AdProviderType providerType, int errorCode, String errorMsg) {

            }

            @Override
            public void onClose(AdProviderType providerType,Object data) {
                // Close goes through runWhenCloseNotInvokedCallback and is reported with the true
                // flag only when param is non-null.
                runWhenCloseNotInvokedCallback(() -> {
                    if (param != null) {
                        callbackBannerClose(param, listener, true);
                    }
                });

            }
        });
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        // A true limit-check result refuses the show, which returns false without touching the
        // view.
        if(checkShowLimitWithContainer(activity, mParam, mListener, container, adNativeBean)) {
            return false;
        }
        // In split mode the helper must show first; without split it already showed during load,
        // so only attaching remains. Example: split with mHelper.show() returning false gives
        // false and leaves the container as it was.
        if(mHelper != null && mHelper.loadShowSplit()) {
            boolean result = mHelper.show();
            if(!result) {
                return false;
            }
        }
        addBannerView(container, mNativeExpressADView);
        return true;
    }

    @Override
    public boolean isLoaded() {
        // All three must hold; because addBannerView sets the helper's loaded flag to false, this
        // becomes false once the banner is attached.
        return mHelper != null && mHelper.isLoaded() && mNativeExpressADView != null;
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
