/*
 * Serves video-patch ads through a native-ad helper that a subclass supplies. load builds that
 * helper, or reuses the one from C2S bidding, converts the video-patch param into a native param,
 * and turns the native load callbacks into video-patch callbacks. show picks an ad bean, sets the
 * patch timeout, has the helper render into the container, adds the skip view and posts a show
 * timeout. Two volatile flags and the inherited close flag decide which show, render-fail and
 * close callbacks still fire. Pause, resume, close and bidding calls pass through to the inner
 * helper when one exists.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.NativeListenerBinder;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class BaseNativeVideoPatchHelper extends BaseVideoPatchHelper {

    /**
     * Inner helper from getNativeHelper. It stays null until buildHelper runs, and each rebuild
     * destroys the previous instance.
     */
    private BaseNativeHelper mHelper;

    /**
     * Native form of the current param. Its element limit is wrapped in buildHelper so it also
     * requires material type 3 or 4.
     */
    private AdParam.Native mNativeParam;
    //是否是C2S竞价
    private boolean mC2SBidding = false;

    //展示或渲染失败的回调，只要触发了一次就不触发了
    private volatile boolean mShowOrRenderFailInvokedCallback = false;
    /**
     * Set when the renderer reports a show. destroyAd sends a close callback only if this is true,
     * and load clears it.
     */
    private volatile boolean mShowInvokedCallback = false;

    public BaseNativeVideoPatchHelper(Context context) {
        super(context);
    }

    /**
     * Returns silently if neither load nor bidding has built the helper and native param.
     */
    private void addVideoPatchView(Activity activity, ViewGroup viewGroup, AdNativeBean
            adNativeBean){
        if (mHelper == null || mNativeParam == null){
            return;
        }
        // Reopens the once-only slot for this show, so onAdShow and the posted show timeout
        // compete for it and only the first is reported.
        mShowOrRenderFailInvokedCallback = false;
        // A soft reference, so get() may return null later; every use checks for that before
        // touching the container.
        SoftReference<ViewGroup> containerSoftReference = new SoftReference<>(viewGroup);
        mHelper.show(activity, mNativeParam, viewGroup, adNativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                // Timeout errors share the once-only slot with the posted show timeout, so they
                // are not reported twice. Other error codes are reported directly.
                if (errorCode == CoreErrorCode.showTimeout){
                    runWhenShowOrRenderFailNotInvokedCallback(() -> {
                        LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdRenderFail");
                        callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
                    });
                } else {
                    LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdRenderFail");
                    callbackRenderFail(mParam, mListener, errorCode, errorMsg, adNativeBean);
                }
                //调用了这个回调，不用再调用close回调了
                mCloseInvokedCallback = true;
            }

            @Override
            public void onAdClose() {
                // Clears the container before reporting close. An exception during removal is
                // printed and swallowed so the close callback still runs.
                if (containerSoftReference != null && containerSoftReference.get() != null) {
                    try {
                        containerSoftReference.get().removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.eP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdClose containerSoftReference is null");
                }
                // Skipped if a close was already reported, for example after onAdRenderFail set
                // the close flag.
                runWhenCloseNotInvokedCallback(() -> {
                    callbackVideoPatchClose(mParam, mListener);
                    if (mCountDownManager != null) {
                        mCountDownManager.destroy();
                    }
                });
            }

            @Override
            public void onAdShow() {
                // If the show timeout already won the slot, this show is not reported, yet the
                // flag below is still set, so destroyAd may later send close.
                runWhenShowOrRenderFailNotInvokedCallback(() -> callbackVideoPatchShow(mParam, mListener, adNativeBean));
                mShowInvokedCallback = true;
            }

            @Override
            public void onEventCallBack(int event) {
                //自加载图片且就绪后才显示跳过按钮时，在此添加跳过按钮
                if (event == 1) {
                    // This is the only path that adds the skip view when images are self-loaded
                    // and the skip view waits for readiness, since show skips it in that case.
                    if (mParam != null && mParam.isSelfLoadImage() && mParam.isShowSkipViewOnReady()){
                        // Posted so the skip view is added on the UI thread. The container is
                        // checked again because it may have been collected by then.
                        ThreadHelper.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (containerSoftReference != null && containerSoftReference.get() != null) {
                                    addSkipView(mParam, containerSoftReference.get(), mListener,
                                            adNativeBean);
                                } else {
                                    LogUtil.eP(getPlacementId(), () -> "BaseNativeVideoPatchHelper onEventCallBack addSkipView containerSoftReference is null");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onAdClick() {
                callbackVideoPatchClick(mParam, mListener);
            }
        });
        postShowTimeout(adNativeBean);
    }

    /**
     * Destroys any earlier helper first, then configures the new one with this parent, placement
     * and ad unit before converting the param.
     */
    private void buildHelper(Context context, AdParam.Base base) {
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mNativeParam = AdBusinessUtils.convertBaseToNative(base);
        // The caller's limit is captured here, so the wrapper below can apply it first and then
        // add its own rule.
        INativeElementLimit iNativeElementLimit = mNativeParam.getNativeElementLimit();
        mNativeParam.setNativeElementLimit(new INativeElementLimit() {
            @Override
            public boolean isAvailable(List<Integer> materialTypes) {
                if (iNativeElementLimit != null){
                    boolean isAvailable = iNativeElementLimit.isAvailable(materialTypes);
                    if (!isAvailable){
                        return false;
                    }
                }
                if (materialTypes == null){
                    return false;
                }
                if (materialTypes.contains(3)
                        || materialTypes.contains(4)){
                    return true;
                }
                return false;
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean nativeContentBean) {
                return null;
            }
        });
    }

    private Runnable mShowTimeoutRunnable;

    /**
     * Replaces any earlier runnable reference without cancelling it. When it fires it reports a
     * render failure with the error derived from the base container.
     */
    private void postShowTimeout(AdNativeBean adNativeBean){
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                runWhenShowOrRenderFailNotInvokedCallback(()-> {
                    LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper ShowTimeout");
                    callbackRenderFail(mParam, mListener, getShowError(mBaseVideoPatchContainerSoftReference), "", adNativeBean);
                });
            }
        };
        // Waits for the larger of the two timeouts. Example: a show timeout of 3000 and a timeout
        // of 5000 give a delay of 5000. It needs mParam to be non-null.
        ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
    }

    @Override
    public void close(Context context, boolean isClicked) {
        super.close(context, isClicked);
        if (mHelper != null){
            // Forwards close with the native param so the inner helper can close its own ad.
            mHelper.close(mNativeParam, isClicked);
        }
    }

    @Override
    protected void destroyAd() {
        // Cancels the pending show timeout so it cannot report a render failure after destroy.
        if (mShowTimeoutRunnable != null){
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
        removeAllViews();
        //close回调已触发过，只需置空listener
        if (mCloseInvokedCallback) {
            mListener = null;
        } else {
            // Reports close only if a show was reported. If nothing was shown, the listener is
            // just dropped.
            runWhenCloseNotInvokedCallback(() -> {
                if (mParam != null && mShowInvokedCallback) {
                    callbackVideoPatchClose(mParam, mListener);
                    if (mCountDownManager != null) {
                        mCountDownManager.destroy();
                    }
                }
                mListener = null;
            });
        }
    }

    @Override
    protected void destroyAdBeforeLoad() {
        // Only cancels the show timeout. The helper and listener are left as they are.
        if (mShowTimeoutRunnable != null){
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam ic2sGetPriceParam) {
        AdParam.Base base = ic2sGetPriceParam.getParam();
        Context context = ic2sGetPriceParam.getContext();
        // Marks this as a bidding instance so load reuses this helper. Rebuilding would destroy
        // the helper that produced the price.
        mC2SBidding = true;
        buildHelper(context, base);
        if (mHelper != null) {
            return mHelper.getBiddingPrice(ic2sGetPriceParam);
        } else {
            return super.getBiddingPrice(ic2sGetPriceParam);
        }
    }

    @Override
    public void load(Context context, final AdParam.VideoPatch param, final IAdListener.VideoPatchListener listener) {
        super.load(context, param, listener);
        // Resets both flags so callbacks from an earlier load do not suppress this one.
        mShowOrRenderFailInvokedCallback = false;
        mShowInvokedCallback = false;
        // Fails before any helper is built, so mHelper can still be null after this return.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        if (!mC2SBidding){
            buildHelper(context, param);
        }

        // mHelper must be non-null here: it comes either from the buildHelper call above or from
        // getBiddingPrice.
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {

            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo adInfo) {
                List<AdNativeBean> adWrapperList = adInfo.getAdNativeBeanListForLoad();
                // A null or empty bean list is reported as no fill rather than as a load.
                if (adWrapperList == null || adWrapperList.size() == 0) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                    return;
                }
                AdNativeContentBean adNativeContentBean = adWrapperList.get(0).getContent();
                // Only the first bean's video length overrides the timeout. A length of zero keeps
                // the configured timeout.
                if (adNativeContentBean != null
                        && adNativeContentBean.getVideoTime() != 0){
                    setTimeOutFromAd(adNativeContentBean.getVideoTime());
                }
                callbackVideoPatchLoad(param, listener, adWrapperList);
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo adInfo) {

            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo adInfo) {
            }

            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo adInfo) {
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMsg) {
                callbackRequestFail(param, listener, errorCode, errorMsg);
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo adInfo, int errorCode, String errorMsg) {
                // Load-time render failures bypass the once-only slot and report the bean from the
                // ad info.
                callbackRenderFail(param, listener, errorCode, errorMsg, adInfo.getAdNativeBean());
            }

            @Override
            public void onFailAll(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailAll(errorCode, errorMsg);
                }
            }

            @Override
            public void onFail(AdProviderType adProviderType, int errorCode, String errorMsg) {

            }

            @Override
            public int getAdFormat() {
                return 6;
            }

            @Override
            public void setAdEventListener(BaseAdEventListener adEventListener) {
                // Binds this listener to the event listener through the shared binder.
                NativeListenerBinder.bind(this, adEventListener);
            }
        });
    }

    @Override
    public void pause() {
        super.pause();
        if (mHelper != null){
            mHelper.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (mHelper != null){
            mHelper.resume();
        }
    }

    /**
     * The first call sets the flag and runs the runnable. Later calls are dropped until load or
     * addVideoPatchView clears the flag. A null runnable still uses up the slot.
     */
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable){
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void setBiddingPrice(float price) {
        if(mHelper != null){
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult biddingResult) {
        if(mHelper != null){
            mHelper.setBiddingResult(biddingResult);
        }
    }

    @Override
    public boolean show(Activity activity, ViewGroup viewGroup, AdNativeBean adNativeBeanForAd) {
        // Returns false when the inherited limit check rejects this show.
        if (checkShowLimitWithContainer(activity, mParam, mListener, viewGroup, adNativeBeanForAd)) {
            return false;
        }
        // With no bean given, falls back to the first loaded bean. It stays null if the helper has
        // none.
        if (adNativeBeanForAd == null){
            if (mHelper != null
                    && mHelper.getAdNativeBeanList() != null
                    && !mHelper.getAdNativeBeanList().isEmpty()){
                adNativeBeanForAd = mHelper.getAdNativeBeanList().get(0);
            }
        }
        // Clears the close flag so this show can report its own close.
        mCloseInvokedCallback = false;
        setVideoPatchTimeOut(mParam, mNativeParam, adNativeBeanForAd);
        addVideoPatchView(activity, viewGroup, adNativeBeanForAd);
        // In the self-load and show-on-ready case the skip view is added later, from the ready
        // event in addVideoPatchView.
        if (!(mParam.isSelfLoadImage() && mParam.isShowSkipViewOnReady())) {
            addSkipView(mParam, viewGroup, mListener, adNativeBeanForAd);
        }
        return true;
    }

    /**
     * Called on every buildHelper. Its result is used at once, so it must not be null.
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public boolean isLoaded() {
        if (mHelper != null){
            return mHelper.isLoaded();
        }
        return false;
    }

    @Override
    public void pauseNoDelivery() {
        // Pauses only the base state. The inner helper keeps running, unlike in pause.
        super.pause();
    }

    @Override
    public void resumeNoDelivery() {
        // Resumes only the base state and leaves the inner helper untouched.
        super.resume();
    }
}
