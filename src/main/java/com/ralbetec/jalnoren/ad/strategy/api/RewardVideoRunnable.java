/*
 * Wraps one BRewardVideo as a LogUtil.LogRunnable; the reference is assigned once and never
 * reassigned.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class RewardVideoRunnable implements LogUtil.LogRunnable {
    public final BRewardVideo rewardVideo;

    public RewardVideoRunnable(BRewardVideo rewardVideo) {
        this.rewardVideo = rewardVideo;
    }
}
