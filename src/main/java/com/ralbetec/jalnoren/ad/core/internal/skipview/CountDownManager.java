/*
 * Attaches a countdown skip badge to an ad container and runs it with one shared timer, turning
 * skip clicks and the end of the countdown into ad listener callbacks. The splash, interstitial,
 * reward video and video patch entry points each wrap the general addSkipView with a
 * SkipViewCallback that reports through BaseHelper. addSkipView picks the skip view, attaches its
 * layout, decides when the click listener is set, then starts a new one-second timer. mTimer and
 * mSecond are shared by the tick listener, the click handler, pause, resume and destroy, so each
 * addSkipView call stops the countdown before it.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.IBaseVideoPathSkipView;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;
import com.ralbetec.jalnoren.ad.core.IRewardSkipResult;
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.CountDownTimerSupport;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.OnCountDownTimerListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 倒计时管理类
 */
public class CountDownManager {
    /**
     * Replaced on every addSkipView call and set to null by destroy; click handlers and
     * pause/resume read the field when they run, so they act on whichever timer is current at that
     * moment.
     */
    private CountDownTimerSupport mTimer;
    /**
     * Whole seconds left, rewritten on each tick by truncating division (2999 ms gives 2); it
     * starts at 0, so pause and resume do nothing before the first tick and again once the count
     * reaches 0.
     */
    private int mSecond;

    /**
     * 设置倒计时View
     */
    public void addSkipView(final ViewGroup container, final AdParam.Base param, int timeOut, final boolean isSkipEnable, final SkipViewCallback skipViewCallback) {
        // Passes skip text enabled and a tip delay of 0, which takes the branch that attaches the
        // click listener at once.
        addSkipView(container, param, timeOut, isSkipEnable, skipViewCallback, true, 0);
    }

    /**
     * Both a skip click and the countdown end request close only through
     * runWhenCloseNotInvokedCallback, then clear the container on the UI thread 100 ms later.
     */
    public void addSkipViewForVideoPatch(final ViewGroup container, final AdParam.Base param, int timeOut, final BaseHelper baseHelper, final IAdListener.VideoPatchListener listener, boolean isSkipTextEnable, int skipTipShowTime) {
        if (param != null) {
            LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipViewForVideoPatch isSkipEnable:" + isSkipTextEnable + ",skipShowTime:" + skipTipShowTime);
        }
        addSkipView(container, param, timeOut, true, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    baseHelper.callbackVideoPatchSkip(param, listener);
                    baseHelper.runWhenCloseNotInvokedCallback(() -> baseHelper.callbackVideoPatchClose(param, listener));
                }
                // removeAllViews drops every child of the container, not only the skip view; any
                // failure is printed and ignored.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟移除container中的View
                        if (container != null) {
                            try {
                                container.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult rewardSkipResult) {
                // Returning false means no confirm prompt: the click handler stops the timer,
                // calls onSkipViewClick and removes the skip view at once.
                return false;
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            // At the countdown end no skip callback is sent, only close, followed by the same
            // delayed clearing as a click.
            @Override
            public void onFinish() {
                if (listener != null && baseHelper != null) {
                    baseHelper.runWhenCloseNotInvokedCallback(() -> baseHelper.callbackVideoPatchClose(param, listener));
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟移除container中的View
                        if (container != null) {
                            try {
                                container.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 100);
            }
        }, isSkipTextEnable, skipTipShowTime);
    }

    /**
     * 设置倒计时View
     */
    public void addSkipView(final ViewGroup container, final AdParam.Base param, int timeOut, final boolean isSkipEnable, final SkipViewCallback skipViewCallback, boolean isSkipTextEnable, int skipTipShowTime) {
        // Choosing the view: no param or no base skip view gives a new default SkipView; otherwise
        // a per-provider entry from getBaseSkipViewMap, keyed by getAdProviderType, is preferred,
        // and getBaseSkipView is used when the map is null or has no entry for that provider.
        IBaseSkipView baseSkipView;
        // 添加默认 skipView
        if (param == null || param.getBaseSkipView() == null) {
            baseSkipView = new SkipView();
        } else {
            // 根据不同渠道返回不同的skip view
            Map<AdProviderType, IBaseSkipView> baseSkipViewMap = param.getBaseSkipViewMap();
            baseSkipView = baseSkipViewMap != null ? baseSkipViewMap.get(param.getAdProviderType()) : null;
            if (baseSkipView == null) {
                // 兼容默认的传入方式
                baseSkipView = param.getBaseSkipView();
            }
        }
        // 获取业务层传入的skipView
        Context context = JalnoRenAd.getInstance().getContext();
        // The SDK context is preferred. The container's context is used only when JalnoRenAd has
        // none.
        View skipView = baseSkipView.getSkipViewLayout(context != null ? context : container.getContext());
        // The created view is stored on param so the reward video onFinish can later find its
        // parent and remove it.
        if (param != null) {
            param.setSkipView(skipView);
        }

        // Only a view that has no parent is made visible, given its first number and added; a view
        // that is already attached stays where it is but still gets the click handling and the
        // timer below.
        if (skipView.getParent() == null) {
            skipView.setVisibility(View.VISIBLE);
            //将skipView添加到adContainer上
            int second = timeOut / 1000;
            // timeOut is in milliseconds, so 5500 gives 5; anything under 1000 gives 0, and then
            // no number is drawn until the first tick.
            if (second != 0) {
                baseSkipView.handleCountdown(second);
            }
            // A custom view may supply its own layout params; the default SkipView returns null,
            // which falls back to UIUtil's defaults.
            ViewGroup.LayoutParams params = baseSkipView.getLayoutParams(container);
            if (params == null) {
                // 使用默认布局参数
                params = UIUtil.getLayoutParams(container);
            }
            // With LinearLayout params the badge is inserted at index 0, first in the linear
            // order; for any other params it is appended as the last child.
            if (params instanceof LinearLayout.LayoutParams) {
                container.addView(skipView, 0, params);
            } else {
                container.addView(skipView, params);
            }
        }
        // The removal paths check both references and skip removal if either has been cleared.
        final WeakReference<ViewGroup> containerWeakReference = new WeakReference<>(container);
        final WeakReference<View> skipViewWeakReference = new WeakReference<>(skipView);

        // Only an IBaseVideoPathSkipView exposes the extra views (getSkipView) that are hidden and
        // shown below.
        IBaseVideoPathSkipView baseVideoPathSkipView = baseSkipView instanceof IBaseVideoPathSkipView ? (IBaseVideoPathSkipView) baseSkipView : null;
        // Three cases: skip text disabled hides the extra views and leaves no click listener for
        // the whole countdown; a non-zero tip delay hides them now and leaves onTick to show them
        // and attach the listener; otherwise the listener is attached now. With a plain
        // IBaseSkipView and a tip delay, no listener is ever attached, because the onTick reveal
        // runs only for IBaseVideoPathSkipView.
        if (!isSkipTextEnable) {
            if (baseVideoPathSkipView != null) {
                List<View> skipViewList = baseVideoPathSkipView.getSkipView();
                if (skipViewList != null) {
                    for (View view : skipViewList) {
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
            skipView.setOnClickListener(null);
        } else if (skipTipShowTime != 0) {
            if (baseVideoPathSkipView != null) {
                List<View> skipViewList = baseVideoPathSkipView.getSkipView();
                if (skipViewList != null) {
                    for (View view : skipViewList) {
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            }
            skipView.setOnClickListener(null);
        } else {
            setSkipViewListener(skipViewCallback, skipView, containerWeakReference, skipViewWeakReference);
        }

        // Stops any earlier timer, which would otherwise keep ticking and keep writing the shared
        // mSecond.
        if (mTimer != null) {
            mTimer.stop();
        }
        final IBaseSkipView customSkipView = baseSkipView;
        // Runs for timeOut milliseconds with a tick every 1000 ms.
        mTimer = new CountDownTimerSupport(timeOut, 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            // -1 makes the first tick draw; after that the badge is redrawn only when the
            // whole-second value drops, so two ticks at 4990 and 4100 ms both give 4 and draw
            // once.
            int lastSecond = -1;
            // Makes the skip text reveal below happen at most once per countdown.
            boolean isSkipTextEnableHandle = false;
            final IBaseVideoPathSkipView finalBaseVideoPathSkipView = baseVideoPathSkipView;

            @Override
            public void onTick(long millisUntilFinished) {
                if (param != null) {
                    LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView onTick " + millisUntilFinished + ",mTimer:" + (mTimer == null ? "" : mTimer.toString()));
                }
                mSecond = (int) (millisUntilFinished / 1000);
                if (mSecond < lastSecond || lastSecond == -1) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A count of 0 is never drawn, so the last non-zero number stays until
                            // onFinish.
                            if (mSecond != 0) {
                                customSkipView.handleCountdown(mSecond);
                            }
                            if (skipView != null) {
                                skipView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    lastSecond = mSecond;
                }

                if (finalBaseVideoPathSkipView != null) {
                    // Elapsed whole seconds. Example: timeOut 15000 and skipTipShowTime 5000; at
                    // 10400 ms left mSecond is 10, so 15 - 10 = 5 ≥ 5 and the extra views appear.
                    // With a tip delay of 0 the condition holds on the first tick, so the listener
                    // attached earlier is attached again.
                    int currentSecond = timeOut / 1000 - mSecond;
                    if (currentSecond >= skipTipShowTime / 1000) {
                        if (!isSkipTextEnableHandle) {
                            if (param != null) {
                                LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView onTick isSkipTextEnable " + isSkipTextEnable);
                            }
                            isSkipTextEnableHandle = true;
                            if (isSkipTextEnable) {
                                List<View> skipViewList = finalBaseVideoPathSkipView.getSkipView();
                                if (skipViewList != null) {
                                    for (View view : skipViewList) {
                                        if (view != null) {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                setSkipViewListener(skipViewCallback, skipView, containerWeakReference, skipViewWeakReference);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // The badge ends on 1, not 0.
                customSkipView.handleCountdown(1);
                //广告展示时间到, 禁用广告容器视图和跳过视图点击
                if (skipView != null) {
                    // Once time is up, clicks on the badge and on the container are turned off.
                    skipView.setClickable(false);
                }
                if (container != null) {
                    container.setClickable(false);
                }
                if (param != null) {
                    LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView onFinish");
                }
                // The callback runs first; the badge is removed from its container one second
                // later on the UI thread, and this is skipped if either weak reference has been
                // cleared.
                if (skipViewCallback != null) {
                    skipViewCallback.onFinish();
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟一秒从container中移除skipView
                        if (containerWeakReference != null && containerWeakReference.get() != null && skipViewWeakReference != null && skipViewWeakReference.get() != null) {
                            try {
                                Objects.requireNonNull(containerWeakReference.get()).removeView(skipViewWeakReference.get());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 1000);
            }

            @Override
            public void onCancel() {

            }
        });
        if (param != null) {
            LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView start " + timeOut);
        }
        mTimer.start();
    }

    /**
     * Wraps the click in OnLimitClickHelper. With no callback a click only stops the timer. If
     * onSkipDialog returns true the timer is paused, and the IRewardSkipResult it was given later
     * either resumes the timer and calls onSkipCancel or stops it and calls onSkipConfirm. If it
     * returns false the timer stops, onSkipViewClick runs and the badge is removed at once.
     */
    private void setSkipViewListener(SkipViewCallback skipViewCallback, View skipView, WeakReference<ViewGroup> containerWeakReference, WeakReference<View> skipViewWeakReference) {
        skipView.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (skipViewCallback == null) {
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                } else if (skipViewCallback.onSkipDialog(new IRewardSkipResult() {
                    @Override
                    public void cancel() {
                        if (mTimer != null) {
                            mTimer.resume();
                        }
                        if (skipViewCallback != null) {
                            skipViewCallback.onSkipCancel();
                        }
                    }

                    @Override
                    public void confirm() {
                        if (mTimer != null) {
                            mTimer.stop();
                        }
                        if (skipViewCallback != null) {
                            skipViewCallback.onSkipConfirm();
                        }
                    }
                })) {
                    // The pause runs only after onSkipDialog has returned, and cancel and confirm
                    // later resume or stop that paused timer.
                    if (mTimer != null) {
                        mTimer.pause();
                    }
                } else {
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                    skipViewCallback.onSkipViewClick();
                    // 从container中移除skipView
                    if (containerWeakReference != null && containerWeakReference.get() != null && skipViewWeakReference != null && skipViewWeakReference.get() != null) {
                        try {
                            Objects.requireNonNull(containerWeakReference.get()).removeView(skipViewWeakReference.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }));
    }

    /**
     * mSecond is not reset, but with mTimer null, pause, resume and the click handlers no longer
     * touch a timer.
     */
    public void destroy() {
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    /**
     * Pauses only a timer that reports isStart and still has seconds left.
     */
    public void pause() {
        LogUtil.i("SDK", () -> "CountDownManager pause");
        if (mTimer != null && mTimer.isStart() && mSecond != 0) {
            mTimer.pause();
        }
    }

    /**
     * Resumes only when seconds remain and the timer reports isPause.
     */
    public void resume() {
        LogUtil.i("SDK", () -> "CountDownManager resume");
        if (mSecond != 0 && mTimer != null && mTimer.isPause()) {
            mTimer.resume();
        }
    }

    /**
     * 添加插屏广告跳过View
     */
    public void addSkipViewForInterstitial(final ViewGroup container, final AdParam.Base param, int timeOut, final BaseHelper baseHelper, final IAdListener.InterstitialListener listener, final Runnable closeViewRunnable) {
        // A skip click requests close, and the countdown end requests close with an extra false
        // argument; both only when close was not already invoked, and both run closeViewRunnable
        // 100 ms later on the UI thread.
        addSkipView(container, param, timeOut, true, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    baseHelper.runWhenCloseNotInvokedCallback(() -> baseHelper.callbackInterstitialClose(param, listener));
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟执行关闭回调
                        if (closeViewRunnable != null) {
                            closeViewRunnable.run();
                        }
                    }
                }, 100);
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult rewardSkipResult) {
                return false;
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public void onFinish() {
                if (listener != null && baseHelper != null) {
                    baseHelper.runWhenCloseNotInvokedCallback(() -> baseHelper.callbackInterstitialClose(param, listener, false));
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟执行关闭回调
                        if (closeViewRunnable != null) {
                            closeViewRunnable.run();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * 添加激励View
     */
    public void addSkipViewForRewardVideo(ViewGroup container, final AdParam.Base param, int timeOut, final BaseHelper baseHelper, final IAdListener.RewardVideoListener listener, final IRewardSkip rewardSkip, final Runnable closeViewRunnable, final Runnable endcardRunnable) {
        // When rewardSkip is given, a skip click pauses BaseHelper and shows a confirm prompt,
        // returning true so the timer pauses. Confirm routes to onSkipViewClick, which sends skip,
        // then close and runs closeViewRunnable at once; cancel resumes BaseHelper. The countdown
        // end reports verify, then complete, removes the stored skip view now and runs
        // endcardRunnable 100 ms later.
        addSkipView(container, param, timeOut, true, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    baseHelper.callbackRewardVideoSkip(param, listener);
                    baseHelper.runWhenCloseNotInvokedCallback(() -> baseHelper.callbackRewardVideoClose(param, listener));
                }
                if (closeViewRunnable != null) {
                    closeViewRunnable.run();
                }
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult rewardSkipResult) {
                // Without rewardSkip there is no prompt, and a click skips at once.
                if (rewardSkip == null) {
                    return false;
                }
                if (baseHelper != null) {
                    baseHelper.pause();
                    baseHelper.pauseNoDelivery();
                }
                rewardSkip.showConfirm(rewardSkipResult);
                return true;
            }

            @Override
            public void onSkipConfirm() {
                // 确认跳过后按点击跳过处理
                onSkipViewClick();
            }

            @Override
            public void onSkipCancel() {
                if (baseHelper != null) {
                    baseHelper.resume();
                    baseHelper.resumeNoDelivery();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null && baseHelper != null) {
                    baseHelper.callbackRewardVideoVerify(param, listener);
                }

                if (listener != null && baseHelper != null) {
                    baseHelper.callbackRewardVideoComplete(param, listener);
                }

                // 移除skipView
                if (param.getSkipView() != null && param.getSkipView().getParent() != null) {
                    try {
                        ((ViewGroup) param.getSkipView().getParent()).removeView(param.getSkipView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 延迟执行endcard回调
                        if (endcardRunnable != null) {
                            endcardRunnable.run();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * 添加开屏广告View
     */
    public void addSkipViewForSplash(ViewGroup container, final AdParam.Splash param, final BaseHelper baseHelper, final IAdListener.SplashListener listener) {
        // The timeout comes from param.getTimeOut(), so param must be non-null here. A skip click
        // sends skip and close directly; the countdown end sends time over and close only when
        // close was not already invoked.
        addSkipView(container, param, param.getTimeOut(), false, new SkipViewCallback() {
            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    baseHelper.callbackSplashSkip(param, listener);
                    baseHelper.callbackSplashClose(param, listener);
                }
            }

            @Override
            public boolean onSkipDialog(IRewardSkipResult rewardSkipResult) {
                return false;
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public void onFinish() {
                if (listener != null && baseHelper != null) {
                    baseHelper.runWhenCloseNotInvokedCallback(() -> {
                        baseHelper.callbackSplashTimeOver(param, listener);
                        baseHelper.callbackSplashClose(param, listener);
                    });
                }
            }
        });

    }


    /**
     * Link between addSkipView's timer and click handling and the caller's ad callbacks;
     * onSkipConfirm and onSkipCancel follow only after onSkipDialog has returned true.
     */
    private interface SkipViewCallback {
        /**
         * 点击跳过View
         */
        void onSkipViewClick();

        /**
         * Returns true when the callback has taken over with a prompt that will later call cancel
         * or confirm on the given result; false means skip at once.
         */
        boolean onSkipDialog(IRewardSkipResult rewardSkipResult);

        void onSkipConfirm();

        void onSkipCancel();

        /**
         * 倒计时结束后回调
         */
        void onFinish();
    }

}
