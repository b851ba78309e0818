/*
 * Banner ad helper that plugs an OwnNativeHelper into the native-banner base and, when the banner
 * closes, releases the video and audio held for its placement.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeBannerHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnBannerHybridNativeHelper extends BaseNativeBannerHelper {
    /**
     * Returns a fresh OwnNativeHelper on every call; nothing is cached here.
     */
    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    public OwnBannerHybridNativeHelper(Context context) {
        super(context);
    }


    /**
     * Video for getPlacementId() is released both before and after the base close callback, and
     * audio is released once, after it.
     */
    @Override
    public void callbackBannerClose(@NonNull AdParam.Base adParam, @NonNull IAdListener.BannerListener bannerListener) {
        VideoHelper.getDefault().release(getPlacementId());
        super.callbackBannerClose(adParam, bannerListener);
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
    }
}
