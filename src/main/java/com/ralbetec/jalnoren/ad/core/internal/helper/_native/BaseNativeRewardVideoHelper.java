/*
 * Turns a self-rendered native ad into a full-screen reward video. A subclass supplies the native
 * helper; loading goes through it with a filter that keeps only ads whose copy-writing image modes
 * include 3 or 4, and stores the first ad's video length. Showing inflates a reward layout into
 * the activity's content view, lets the native helper render into it, adds a count-down skip view
 * and posts a show timeout. The flags mShowOrRenderFailInvokedCallback and mShowInvokedCallback
 * are shared by the show listener, the timeout and destroyAd to decide which callbacks may still
 * be sent. load, or getBiddingPrice for C2S bidding, must run before show, and destroyAd tears
 * everything down.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;
import com.ralbetec.jalnoren.ad.core.NativeListenerBinder;
import com.ralbetec.jalnoren.ad.core.R;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 用自渲染广告转一个激励视频
 */
public abstract class BaseNativeRewardVideoHelper extends BaseRewardVideoHelper {
 
    /**
     * Kept so destroyAdBeforeLoad and destroyAd can cancel a pending show timeout.
     */
    private Runnable mShowTimeoutRunnable;
    private ViewGroup mRewardVideoView;
    protected BaseNativeHelper mHelper;
    private AdParam.Native mNativeParam;
    /**
     * Set by the first guarded show or timeout callback; reset on each load and each
     * addRewardVideoView so a new attempt can report again.
     */
    private volatile boolean mShowOrRenderFailInvokedCallback = false;
    /**
     * Set once onAdShow has fired; destroyAd sends a close callback only when this is true.
     */
    private volatile boolean mShowInvokedCallback = false;
    /**
     * Once getBiddingPrice has built the helper, load reuses it instead of rebuilding, so the
     * bidding state stays on the same helper.
     */
    private boolean mC2SBidding = false;
    private CountDownManager mCountDownManager;
    /**
     * Video length read from the loaded ad, 0 when the ad gives none; addSkipView merges it with
     * the param timeout.
     */
    private int mTimeOut;


    public BaseNativeRewardVideoHelper(Context context) {
        super(context);
    }

    /**
     * Factory for the wrapped native helper; called again on every rebuild.
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    /**
     * Destroys any previous helper before creating a new one, then converts the reward param to a
     * native param and wraps its element limit. For example, modes [1, 3] pass if the caller's
     * limit allows them, [1, 2] fail, and null fails.
     */
    private void buildHelper(Context context, AdParam.Base baseParam) {
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());

        mNativeParam = AdBusinessUtils.convertBaseToNative(baseParam);
        final INativeElementLimit iNativeElementLimit = mNativeParam.getNativeElementLimit();
        mNativeParam.setNativeElementLimit(new INativeElementLimit() {
            @Override
            public boolean isAvailable(List<Integer> copyWritingImageMode) {
                boolean temp = true;
                if (iNativeElementLimit != null) {
                    temp = iNativeElementLimit.isAvailable(copyWritingImageMode);
                }
                // A caller-supplied limit that rejects the ad wins before the mode check.
                if (!temp) {
                    return false;
                }

                if (copyWritingImageMode == null) {
                    return false;
                }
				//过滤掉其他格式的广告
                return copyWritingImageMode.contains(3)
                        || copyWritingImageMode.contains(4);
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean adNativeContentBean) {
                return null;
            }
        });
    }

    /**
     * The runnable is guarded by the show-or-render-fail flag, so it reports a render failure only
     * if onAdShow has not already fired. For example, a show timeout of 5000 and a load timeout of
     * 3000 give a delay of 5000.
     */
    private void postShowTimeout(final AdNativeBean adNativeBean) {
        //超时时间取展示超时和加载超时中较大者
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                runWhenShowOrRenderFailNotInvokedCallback(() -> {
                    LogUtil.iP(getPlacementId(),()->"BaseNativeRewardVideoHelper ShowTimeout");
                    removeAllViews();
                    callbackRenderFail(mParam, mListener, getShowError(), "", adNativeBean);
                });
            }
        };
        ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
    }

    private void addRewardVideoView(Activity activity, final AdNativeBean adNativeBean) {
        // Returns without showing or reporting when no helper or native param has been built, for
        // example if load was never called.
        if (mHelper == null || mNativeParam == null) {
            return;
        }
        removeAllViews();

        // Inflated without a parent; showView sets the full-screen layout params before attaching
        // it.
        mRewardVideoView = (ViewGroup) LayoutInflater.from(JalnoRenAd.getInstance().getContext()).inflate(R.layout.ad_core_view_reward, null);
        final ViewGroup container = mRewardVideoView.findViewById(R.id.ad_core_reward_content);
        container.setClickable(true);
        mShowOrRenderFailInvokedCallback = false;
        // The delayed skip-view task checks this reference before adding the skip view.
        final SoftReference<View> containerSoftReference = new SoftReference<View>(container);
        mHelper.show(activity, mNativeParam, container, adNativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {
            @Override
            public void onAdShow() {
                // Goes through the guard, so if the timeout already reported a render failure, no
                // show callback follows.
                runWhenShowOrRenderFailNotInvokedCallback(() -> callbackRewardVideoShow(mParam, mListener, adNativeBean));
                mShowInvokedCallback = true;
            }

            @Override
            public void onEventCallBack(int event) {
                // Event 2 only calls the mute hook, which does nothing unless a subclass overrides
                // it.
                if (event == 1) {
                    //自加载图片，并且激励视频设置 showSkipViewOnReady=true，在此时才添加跳过按钮
                    if (mParam != null && mParam.isSelfLoadImage() && mParam.isShowSkipViewOnReady()) {
                        ThreadHelper.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (containerSoftReference != null && containerSoftReference.get() != null) {
                                    addSkipView(mParam, container, mListener, adNativeBean.getRewardSkip(), new Runnable() {
                                        @Override
                                        public void run() {
                                            removeAllViews();
                                        }
                                    });
                                } else {
                                    LogUtil.eP(getPlacementId(),()->"BaseNativeRewardVideoHelper onEventCallBack addSkipView containerSoftReference is null");
                                }
                            }
                        });
                    }
                } else if (event == 2) {
                    mute();
                }
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                // Only a show-timeout code goes through the once-only guard; any other code
                // removes the view and reports at once.
                if (code == CoreErrorCode.showTimeout) {
                    runWhenShowOrRenderFailNotInvokedCallback(() -> {
                            LogUtil.iP(getPlacementId(),()->"BaseNativeRewardVideoHelper addRewardVideoView onAdRenderFail");
                            removeAllViews();
                            callbackRenderFail(mParam, mListener, code, msg, adNativeBean);
                    });
                } else {
                    LogUtil.iP(getPlacementId(),()->"BaseNativeRewardVideoHelper addRewardVideoView onAdRenderFail");
                    removeAllViews();
                    callbackRenderFail(mParam, mListener, code, msg, adNativeBean);

                }
                // Marks close as reported, so destroyAd will not send a close callback after a
                // render failure.
                mCloseInvokedCallback = true;
            }

            @Override
            public void onAdClick() {
                callbackRewardVideoClick(mParam, mListener);
            }

            @Override
            public void onAdClose() {
                removeAllViews();
                runWhenCloseNotInvokedCallback(() -> {
                    callbackRewardVideoClose(mParam, mListener);
                });
            }
        });

        // The root view must be attached first; the skip view and the timeout are added after it.
        showView(activity, mRewardVideoView);
        //未同时设置自加载图片和 showSkipViewOnReady=true 时，立即添加跳过按钮
        if (!mParam.isSelfLoadImage() || !mParam.isShowSkipViewOnReady()) {
            addSkipView(mParam, container, mListener, adNativeBean.getRewardSkip(), new Runnable() {
                @Override
                public void run() {
                    removeAllViews();
                }
            });
        }

        //展示超时后回调渲染失败
        postShowTimeout(adNativeBean);
    }

    /**
     * Picks the count-down length from the ad's video length and the param timeout. Examples:
     * mTimeOut 0 and param 15 give 15; mTimeOut 30 and param 15 give 30; mTimeOut 30 and param 0
     * give 30. When the result is 0, no skip view is added. Any earlier count-down is destroyed
     * first. When the count-down finishes, the helper's end card is shown.
     */
    protected void addSkipView(AdParam.RewardVideo param, ViewGroup container, IAdListener.RewardVideoListener listener, IRewardSkip iRewardSkip, Runnable customDismissRun) {
        int showTimeOut = mTimeOut;
        if (mTimeOut == 0) {
            showTimeOut = param.getTimeOut();
        } else {
            if (param.getTimeOut() != 0) {
                showTimeOut = Math.max(mTimeOut, param.getTimeOut());
            }
        }
        if (showTimeOut != 0) {
            if (mCountDownManager != null) {
                mCountDownManager.destroy();
            }
            mCountDownManager = new CountDownManager();
            mCountDownManager.addSkipViewForRewardVideo(container, param, showTimeOut, this, listener, iRewardSkip, customDismissRun, new Runnable() {
                @Override
                public void run() {
                    if (mHelper != null) {
                        mHelper.showEndCard();
                    }
                }
            });
        }
    }

    /**
     * Empty hook, called when the native view reports event 2.
     */
    protected void mute() {

    }

    /**
     * Attaches the reward root to android.R.id.content, falling back to the window's decor view. A
     * null container, a missing parent or any exception removes the view and reports a render
     * failure with code Integer.MIN_VALUE.
     */
    private void showView(Activity activity, ViewGroup container) {
        try {
            if (container == null) {
                removeAllViews();
                callbackRenderFail(mParam, mListener, Integer.MIN_VALUE, "BaseNativeRewardVideoHelper showView container is null");
                return;
            }

            ViewGroup viewGroup = activity.findViewById(android.R.id.content);
            if (viewGroup == null && activity.getWindow() != null) {
                viewGroup = (ViewGroup) activity.getWindow().getDecorView();
            }

            if (viewGroup == null) {
                removeAllViews();
                callbackRenderFail(mParam, mListener, Integer.MIN_VALUE, "BaseNativeRewardVideoHelper showView viewGroup is null");
            } else {
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayoutParams.gravity = Gravity.CENTER;

                container.setLayoutParams(frameLayoutParams);
                viewGroup.addView(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(()->"BaseNativeRewardVideoHelper showView",e);
            removeAllViews();
            callbackRenderFail(mParam, mListener, Integer.MIN_VALUE, "BaseNativeRewardVideoHelper showView:" + StackTraceUtil.getString(e));
        }
    }

    @Override
    public void load(Context activity, AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        // Both show flags are reset so a new load starts with no callbacks marked as sent.
        super.load(activity, param, listener);
        mShowOrRenderFailInvokedCallback = false;
        mShowInvokedCallback = false;
        // An empty ad unit id fails before any helper is built.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }

        // In a C2S flow the helper built by getBiddingPrice is kept, together with its bidding
        // price and result.
        if (!mC2SBidding) {
            buildHelper(activity, param);
        }

        mHelper.load(activity, mNativeParam, new IAdListener.NativeListener() {
            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo baseAdInfo) {
                // An empty or null list counts as no fill. Otherwise only the first bean's video
                // time is stored, and only when it is nonzero, so an earlier value stays if this
                // one is 0.
                List<AdNativeBean> list = baseAdInfo.getAdNativeBeanListForLoad();
                if (list == null || list.size() == 0) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    AdNativeBean adNativeBean = list.get(0);
                    AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
                    if (adNativeContentBean != null) {
                        if (adNativeContentBean.getVideoTime() != 0) {
                            setTimeOutFromAd(adNativeContentBean.getVideoTime());
                        }
                    }
                    callbackRewardVideoLoad(param, listener, list);
                }

            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String msg) {
                callbackRequestFail(param, listener, code, msg);
            }

            // Show, click and close from the native load listener are not forwarded; the show path
            // reports them through its own view listener.
            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo baseAdInfo) {

            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo baseAdInfo) {

            }

            // Render failures during load bypass the once-only guard and are always reported.
            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo baseAdInfo, int code, String msg) {
                removeAllViews();
                callbackRenderFail(param, listener, code, msg, baseAdInfo.getAdNativeBean());
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo baseAdInfo) {

            }

            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onFailAll(int code, String msg) {
                if (listener != null) {
                    listener.onFailAll(code, msg);
                }
            }

            @Override
            public void onFail(AdProviderType adProviderType, int code, String msg) {

            }

            @Override
            public int getAdFormat() {
                return 4;
            }

            @Override
            public void setAdEventListener(BaseAdEventListener baseAdEventListener) {
                // Lets the event listener drive this anonymous native listener.
                NativeListenerBinder.bind(this, baseAdEventListener);
            }


        });
    }

    /**
     * Overwrites the video length that addSkipView will use on the next show.
     */
    public void setTimeOutFromAd(int timeOut) {
        mTimeOut = timeOut;
    }

    /**
     * Cancels only the pending show timeout; views and helpers are left alone.
     */
    @Override
    protected void destroyAdBeforeLoad() {
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
    }

    /**
     * Stops the count-down, destroys the helper, cancels the timeout and detaches the view, in
     * that order, before the close decision. A close callback is sent only when close was not
     * already reported and a show was reported. The listener is cleared in both branches.
     */
    @Override
    protected void destroyAd() {
        if (mCountDownManager != null) {
            mCountDownManager.destroy();
            mCountDownManager = null;
        }
        if (mHelper != null) {
            mHelper.destroy();
        }
        mHelper = null;

        //移除展示超时
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
        removeAllViews();
        if (mCloseInvokedCallback) {
            mListener = null;
        } else {
            runWhenCloseNotInvokedCallback(() -> {
                if (mParam != null && mShowInvokedCallback) {
                    callbackRewardVideoClose(mParam, mListener);
                }
                mListener = null;
            });
        }
    }

    /**
     * False until a helper exists; after that the helper's own loaded state is returned.
     */
    @Override
    public boolean isLoaded() {
        if (mHelper == null) {
            return false;
        }
        return mHelper.isLoaded();
    }

    @Override
    public boolean show(Activity activity, AdNativeBean size) {
        // A tripped show limit makes show return false without touching the view.
        if (checkShowLimit(activity, mParam, mListener, size)) {
            return false;
        }
        // A null bean falls back to the first bean the helper loaded.
        if (size == null && mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
            size = mHelper.getAdNativeBeanList().get(0);
        }
        // Cleared so this show can report its own close.
        mCloseInvokedCallback = false;
        addRewardVideoView(activity, size);
        // Runs after addRewardVideoView, so the timeout posted there and a skip view added right
        // away use the earlier value; only later reads see the raised one.
        mParam.setTimeOut(Math.max(mParam.getTimeOut(), mNativeParam.getTimeOut()));
        return true;
    }

    /**
     * Posted to the UI thread, so any thread may call it. Once mRewardVideoView is null, further
     * calls only log nothing and clear nothing.
     */
    private void removeAllViews() {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoView != null && mRewardVideoView.getParent() != null && mRewardVideoView.getParent() instanceof ViewGroup) {
                    LogUtil.iP(getPlacementId(),()-> "removeAllViews");
                    try {
                        ((ViewGroup) mRewardVideoView.getParent()).removeView(mRewardVideoView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mRewardVideoView = null;
            }
        });
    }

    /**
     * Work runs on the UI thread. When fromDestroy is true, the views are removed and playback
     * paused, but no close callback is sent.
     */
    @Override
    public void close(Context activity, final boolean fromDestroy) {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                pause();
                runWhenCloseNotInvokedCallback(() -> {
                    if (!fromDestroy) {
                        callbackRewardVideoClose(mParam, mListener);
                    }
                });
            }
        });
    }

    /**
     * Sets the C2S flag so the next load reuses the helper built here. The price is then asked of
     * the native helper.
     */
    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam c2sGetPriceParam) {
        AdParam.Base param = c2sGetPriceParam.getParam();
        Context activity = c2sGetPriceParam.getContext();
        mC2SBidding = true;
        buildHelper(activity, param);
        if(mHelper != null) {
            return mHelper.getBiddingPrice(c2sGetPriceParam);
        }
        return super.getBiddingPrice(c2sGetPriceParam);
    }

    /**
     * Dropped silently when no helper exists yet.
     */
    @Override
    public void setBiddingPrice(float price) {
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult result) {
        if (mHelper != null) {
            mHelper.setBiddingResult(result);
        }
    }

    /**
     * Runs the task only for the first caller after a reset, which keeps show and timeout render
     * failure mutually exclusive for one show.
     */
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable run) {
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if (run != null) {
                run.run();
            }
        }
    }

    /**
     * Pauses both the count-down and the native helper; any exception is printed and swallowed.
     */
    @Override
    public void pause() {
        super.pause();
        LogUtil.iP(getPlacementId(),()->"BaseNativeRewardVideoHelper pause");
        try {
            if(mCountDownManager != null) {
                mCountDownManager.pause();
            }
            if(mHelper != null) {
                mHelper.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike pause, only the count-down is paused; the native helper is left running.
     */
    @Override
    public void pauseNoDelivery() {
    	super.pause();
    	LogUtil.iP(getPlacementId(),()->"BaseNativeRewardVideoHelper pause");
        if(mCountDownManager != null) {
            mCountDownManager.pause();
        }
    }

    /**
     * Mirrors pause: resumes the count-down and the native helper, swallowing exceptions.
     */
    @Override
    public void resume() {
        super.resume();
    	LogUtil.iP(getPlacementId(),()->"BaseNativeRewardVideoHelper resume");
        try {
            if(mCountDownManager != null) {
                mCountDownManager.resume();
            }
            if(mHelper != null) {
                mHelper.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only the count-down, matching pauseNoDelivery.
     */
    @Override
    public void resumeNoDelivery() {
        super.resume();
    	LogUtil.iP(getPlacementId(),()->"BaseNativeRewardVideoHelper resume");
        if(mCountDownManager != null) {
            mCountDownManager.resume();
        }
    }

}
