/*
 * Answers an IRewardSkip.showConfirm request: confirm to skip, cancel to keep watching.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * The user's answer to the question whether to give up the reward and skip.
 */
public interface IRewardSkipResult {
    void confirm();

    void cancel();
}
