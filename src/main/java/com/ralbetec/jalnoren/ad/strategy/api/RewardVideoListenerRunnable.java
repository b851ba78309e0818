/*
 * Couples a BRewardVideo with its BRewardVideoListener as a LogUtil.LogRunnable; both public
 * fields are final, so each instance keeps the pair it was built with.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public final class RewardVideoListenerRunnable implements LogUtil.LogRunnable {
    public final BRewardVideo rewardVideo;
    public final BRewardVideoListener listener;

    public RewardVideoListenerRunnable(BRewardVideo rewardVideo, BRewardVideoListener listener) {
        this.rewardVideo = rewardVideo;
        this.listener = listener;
    }
}
