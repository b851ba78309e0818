/*
 * Every callback carries the request id, so a receiver can tell which round the results belong to.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;

/**
 * Results of a bidding round, possibly in several batches, then onFinished once.
 */
public interface IHeadBiddingCallback {
    void onSuccess(String requestId, List<AdPlacement.AdUnit> successList);

    void onFailed(String requestId, List<AdPlacement.AdUnit> failList);

    void onFinished(String requestId);
}
