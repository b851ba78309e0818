/*
 * Native express helpers get their request and listener stored by load here, while showing and
 * loaded state are left to subclasses. At this level loading and showing are not split, and close
 * and setContainer do nothing.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;

public abstract class BaseNativeExpressHelper extends BaseHelper {
    protected AdParam.NativeExpress mParam;
    protected IAdListener.NativeExpressListener mListener;

    public abstract void setLoaded(boolean loaded);

    public void load(final Context context, final AdParam.NativeExpress param, final IAdListener.NativeExpressListener listener) {
        super.load(param);
        mParam = param;
        mListener = listener;
    }

    /**
     * Takes no activity or container; where the ad goes is up to the subclass, possibly via
     * setContainer.
     */
    public abstract boolean show();

    public BaseNativeExpressHelper(Context context) {
        super(context);
    }


    public void close(final Context context) {

    }

    public IAdListener.NativeExpressListener getListener() {
        return mListener;
    }

    public boolean loadShowSplit() {
        return false;
    }

    public void setContainer(ViewGroup container) {

    }
}
