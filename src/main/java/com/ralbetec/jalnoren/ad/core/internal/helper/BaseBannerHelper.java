/*
 * Manages a banner ad's container and its failure reporting for concrete banner helpers: load
 * stores the request and listener, show keeps the target container in a SoftReference and hands
 * off to the subclass show, and close, destroyAd and the show timeout all empty that container
 * through removeAllViews on the UI thread. The show timeout and any render-failure path share one
 * guard flag, reset by each load, so whichever goes through
 * runWhenShowOrRenderFailNotInvokedCallback first is the only one that runs for that load.
 * postShowTimeout reads mParam, so load must run before it.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.SoftReference;

public abstract class BaseBannerHelper extends BaseHelper {
    protected AdParam.Banner mParam;
    protected IAdListener.BannerListener mListener;
    /**
     * Soft reference so the helper does not keep the container alive; once it is collected,
     * removeAllViews has nothing to clear.
     */
    protected SoftReference<ViewGroup> mBaseBannerContainerSoftReference;
    /**
     * Volatile because the timeout reads and sets it on the UI thread while other threads may
     * touch it.
     */
    protected volatile boolean mShowOrRenderFailInvokedCallback = false;

    /**
     * The pending timeout task, kept so the next postShowTimeout or destroyAd can cancel it.
     */
    private Runnable mShowTimeoutRunnable;

    public BaseBannerHelper(Context context) {
        super(context);
    }

    @Override
    protected void destroyAd() {
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
        removeAllViews();
    }

    public void load(final Context context, final AdParam.Banner param, final IAdListener.BannerListener listener) {
        super.load(param);
        // Reset so this load may report one more show or render failure.
        mShowOrRenderFailInvokedCallback = false;
        mParam = param;
        mListener = listener;
    }

    protected void postShowTimeout() {
        postShowTimeout(null);
    }

    /**
     * The first call sets the flag and runs the callback; every later call until the next load
     * does nothing, and a null callback still sets the flag.
     */
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable callback) {
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if (callback != null) {
                callback.run();
            }
        }
    }

    public boolean show(final Activity activity, ViewGroup container, final BaseAdEventListener baseAdEventListener
            , AdNativeBean adBean) {
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        // Stored before the subclass show runs, so a timeout or close fired during that show can
        // find the container.
        mBaseBannerContainerSoftReference = new SoftReference<ViewGroup>(container);
        return show(activity, container, adBean);
    }

    public abstract boolean show(final Activity activity, ViewGroup container,
                                 AdNativeBean adBean);

    protected void postShowTimeout(AdNativeBean adBean) {
        // Cancels any earlier timeout first, so repeated calls leave at most one pending.
        if (mShowTimeoutRunnable != null) {
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
        }
        if (!JalnoRenAd.getInstance().getAdConfig().isDisableShowNativeTimeout()) {
            // 超时处理Runnable
            mShowTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Goes through the shared guard, so a timeout after a render failure was
                    // already reported stays silent.
                    runWhenShowOrRenderFailNotInvokedCallback(() -> {
                        LogUtil.iP(getPlacementId(), () -> "BaseBannerHelper ShowTimeout");
                        removeAllViews();
                        if (adBean == null) {
                            callbackRenderFail(mParam, mListener, getShowError(mBaseBannerContainerSoftReference));
                        } else {
                            callbackRenderFail(mParam, mListener, getShowError(mBaseBannerContainerSoftReference), "", adBean);
                        }
                    });
                }
            };
            if (!mParam.isShowAfterLoaded()) {
                // Not posted when the ad shows as soon as it loads; otherwise the delay is the
                // larger of the two timeouts, e.g. showTimeout 5000 and timeOut 3000 give 5000.
                ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
            }
        }
    }

    public void close(final Context context, boolean fromDestroy) {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                pause();
                // A close that comes from destroy skips the close callback, and a null mParam
                // means no load ran, so no callback either.
                if (!fromDestroy) {
                    runWhenCloseNotInvokedCallback(() -> {
                        if (mParam != null) {
                            callbackBannerClose(mParam, mListener);
                        }
                    });
                }
            }
        });
    }

    public IAdListener.BannerListener getListener() {
        return mListener;
    }

    public void removeAllViews() {
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reference is dropped after emptying the container, so later calls do
                    // nothing until show stores a new one.
                    if (mBaseBannerContainerSoftReference != null && mBaseBannerContainerSoftReference.get() != null) {
                        mBaseBannerContainerSoftReference.get().removeAllViews();
                        mBaseBannerContainerSoftReference = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }
}
