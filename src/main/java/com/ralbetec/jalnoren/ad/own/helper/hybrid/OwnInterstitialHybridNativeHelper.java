/*
 * Interstitial ad helper that plugs an OwnNativeHelper into the native-interstitial base and frees
 * the placement's video and audio when the interstitial closes.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeInterstitialHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnInterstitialHybridNativeHelper extends BaseNativeInterstitialHelper {
    /**
     * Returns a fresh OwnNativeHelper on every call; nothing is cached here.
     */
    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    public OwnInterstitialHybridNativeHelper(Context context) {
        super(context);
    }


    /**
     * Video and audio for getPlacementId() are released first, and then the base close handling
     * runs with the same param and listener.
     */
    @Override
    public void callbackInterstitialClose(@NonNull AdParam.Base adParam, @NonNull IAdListener.InterstitialListener interstitialListener) {
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
        super.callbackInterstitialClose(adParam, interstitialListener);
    }
}
