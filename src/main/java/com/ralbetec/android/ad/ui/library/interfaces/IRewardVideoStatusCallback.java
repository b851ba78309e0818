/*
 * Load and show events come from IAdLoadStatus; onReward adds placement type and ad info.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * 激励视频状态回调：加载与展示状态，及发放奖励
 */
public interface IRewardVideoStatusCallback extends IAdLoadStatus {
    void onReward(int adPlaceType, BAdInfo adInfo);
}
