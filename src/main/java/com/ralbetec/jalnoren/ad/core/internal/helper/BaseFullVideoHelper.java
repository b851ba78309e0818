/*
 * Keeps the request and listener for a full-screen video ad: load stores them, and show attaches
 * an optional event listener to that listener before calling the subclass's one-argument show.
 * getListener returns whatever the last load stored, or null before any load.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

public abstract class BaseFullVideoHelper extends BaseHelper {
    protected AdParam.FullVideo mParam;
    protected IAdListener.FullVideoListener mListener;

    public void load(final Context context, final AdParam.FullVideo param, final IAdListener.FullVideoListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    public boolean show(final Activity activity, final BaseAdEventListener baseAdEventListener) {
        // Skipped when either is null; the subclass show still runs, just with no event listener
        // attached.
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity);
    }

    public abstract boolean show(final Activity activity);

    public BaseFullVideoHelper(Context context) {
        super(context);
    }

    public IAdListener.FullVideoListener getListener() {
        return mListener;
    }
}
