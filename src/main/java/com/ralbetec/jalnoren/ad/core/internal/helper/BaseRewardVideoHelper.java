/*
 * Reward video helpers follow the same pattern as the other ad types here: load keeps the request
 * and listener, show attaches an optional event listener before passing the activity and ad bean
 * to the subclass show, and close does nothing at this level. getListener returns the listener
 * from the latest load, or null before any.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

public abstract class BaseRewardVideoHelper extends BaseHelper {
    protected AdParam.RewardVideo mParam;
    protected IAdListener.RewardVideoListener mListener;

    public void load(final Context context, final AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    public boolean show(final Activity activity, final BaseAdEventListener baseAdEventListener
            , AdNativeBean adBean) {
        // With a null listener or event listener nothing is attached, but show still proceeds to
        // the subclass.
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, adBean);
    }

    public abstract boolean show(final Activity activity,
                                 AdNativeBean adBean);

    public BaseRewardVideoHelper(Context context) {
        super(context);
    }
    public void close(final Context context, boolean fromDestroy) {

    }

    public IAdListener.RewardVideoListener getListener() {
        return mListener;
    }
}
