/*
 * Splash ad helper that plugs an OwnNativeHelper into the native-splash base and frees the
 * placement's video and audio when the splash closes.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeSplashHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnSplashHybridNativeHelper extends BaseNativeSplashHelper {
    /**
     * Returns a fresh OwnNativeHelper on every call; nothing is cached here.
     */
    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    public OwnSplashHybridNativeHelper(Context context) {
        super(context);
    }

    /**
     * Video, then audio, for getPlacementId() are released before delegating to the base splash
     * close handling.
     */
    @Override
    public void callbackSplashClose(@NonNull AdParam.Base adParam, @NonNull IAdListener.SplashListener splashListener) {
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
        super.callbackSplashClose(adParam, splashListener);
    }
}
