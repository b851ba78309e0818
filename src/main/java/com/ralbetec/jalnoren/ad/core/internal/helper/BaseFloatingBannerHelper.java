/*
 * Holds the request and listener for a floating banner ad: load stores them, show attaches an
 * optional event listener to that listener and then calls the subclass show with the activity and
 * ad bean, and destroyAd drops the listener. close does nothing and isLoaded always reports false
 * at this level.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public abstract class BaseFloatingBannerHelper extends BaseHelper{
    protected AdParam.FloatingBanner mParam;
    protected IAdListener.FloatingBannerListener mListener;

    public void load(final Context context, final AdParam.FloatingBanner param, final IAdListener.FloatingBannerListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    public boolean show(final Activity activity, final BaseAdEventListener baseAdEventListener
            , AdNativeBean adBean) {
        if (mListener != null && baseAdEventListener != null) {
            // Debug log of both objects' identity hashes, to tell which listener instance receives
            // which event listener.
            LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper show mListener " + System.identityHashCode(mListener) + ",baseAdEventListener:" + System.identityHashCode(baseAdEventListener));
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, adBean);
    }

    public abstract boolean show(final Activity activity,
                                 AdNativeBean adBean);

    public BaseFloatingBannerHelper(Context context) {
        super(context);
    }

    public void close(final Context context, boolean fromDestroy) {

    }

    @Override
    protected void destroyAd() {
        // Only the listener is cleared, so after destroy getListener returns null while mParam is
        // kept.
        mListener = null;
    }

    public IAdListener.FloatingBannerListener getListener() {
        return mListener;
    }


    @Override
    public boolean isLoaded() {
        return false;
    }

}
