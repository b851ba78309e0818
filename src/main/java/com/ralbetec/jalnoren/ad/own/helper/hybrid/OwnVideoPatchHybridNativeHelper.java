/*
 * Video patch ad helper that plugs an OwnNativeHelper into the native video-patch base and frees
 * the placement's video and audio on close.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeVideoPatchHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnVideoPatchHybridNativeHelper extends BaseNativeVideoPatchHelper {

    public OwnVideoPatchHybridNativeHelper(Context context) {
        super(context);
    }

    /**
     * Returns a fresh OwnNativeHelper on every call; nothing is cached here.
     */
    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    /**
     * Both media releases, keyed by getPlacementId(), happen before the base close handling
     * receives the param and listener.
     */
    @Override
    public void callbackVideoPatchClose(@NonNull AdParam.Base adParam, @NonNull IAdListener.VideoPatchListener videoPatchListener) {
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
        super.callbackVideoPatchClose(adParam, videoPatchListener);
    }

}
