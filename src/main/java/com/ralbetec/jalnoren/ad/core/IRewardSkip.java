/*
 * The host shows its own confirm prompt and reports the user's choice through the given result.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * Asks the user to confirm skipping a reward video before its reward is earned.
 */
public interface IRewardSkip {
    void showConfirm(IRewardSkipResult rewardSkipResult);
}
