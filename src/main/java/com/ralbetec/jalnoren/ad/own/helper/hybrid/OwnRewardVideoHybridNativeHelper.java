/*
 * Reward video ad helper that plugs an OwnNativeHelper into the native reward-video base, mutes
 * playback through that helper and frees the placement's video and audio on close.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeRewardVideoHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnRewardVideoHybridNativeHelper extends BaseNativeRewardVideoHelper {
    /**
     * Returns a fresh OwnNativeHelper on every call; nothing is cached here.
     */
    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    public OwnRewardVideoHybridNativeHelper(Context context) {
        super(context);
    }

    /**
     * A null mHelper makes this a no-op. Otherwise the cast relies on mHelper being the
     * OwnNativeHelper that getNativeHelper builds.
     */
    @Override
    protected void mute() {
        if (mHelper != null) {
            ((OwnNativeHelper)mHelper).setMute();
        }
    }

    /**
     * Here the base close callback runs first, and the video and audio for getPlacementId() are
     * released only after it returns.
     */
    @Override
    public void callbackRewardVideoClose(@NonNull AdParam.Base adParam, @NonNull IAdListener.RewardVideoListener rewardVideoListener) {
        super.callbackRewardVideoClose(adParam, rewardVideoListener);
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
    }
}
