/*
 * Interstitial helpers build on this: load records the request and listener, show attaches an
 * optional event listener and delegates to the subclass show with the ad bean, and close does
 * nothing here. Debug logs print listener identity hashes at load and at show to trace which
 * instance is in use.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public abstract class BaseInterstitialHelper extends BaseHelper {
    protected AdParam.Interstitial mParam;
    protected IAdListener.InterstitialListener mListener;

    public void load(final Context context, final AdParam.Interstitial param, final IAdListener.InterstitialListener listener) {
        super.load(param);
        mParam = param;
        // Logged before the assignment, so it shows the listener from the previous load; with none
        // it prints 0, the identity hash of null.
        LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper load mListener " + System.identityHashCode(mListener));
        mListener = listener;
    }

    public boolean show(final Activity activity, final BaseAdEventListener baseAdEventListener
            , AdNativeBean adBean) {
        // Both must be non-null; otherwise the subclass show runs with the listener left as it
        // was.
        if (mListener != null && baseAdEventListener != null) {
            // mParam is read here, so show expects load to have run first.
            LogUtil.iP_debug(mParam.getPlacementId(), () -> "BaseInterstitialHelper show mListener " + System.identityHashCode(mListener) + ",baseAdEventListener:" + System.identityHashCode(baseAdEventListener));
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, adBean);
    }

    public abstract boolean show(final Activity activity,
                                 AdNativeBean adBean);

    public BaseInterstitialHelper(Context context) {
        super(context);
    }

    public void close(final Context context, boolean fromDestroy) {

    }

    public IAdListener.InterstitialListener getListener() {
        return mListener;
    }
}
