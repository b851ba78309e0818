/*
 * Units that returned a price go to onBiddingSuccess, units that did not go to onBiddingFailed,
 * and onBiddingFinished comes last.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.List;

/**
 * Per-unit results of a bidding handler, then onBiddingFinished once every unit has answered.
 */
public interface BiddingCallback {
    void onBiddingSuccess(List<AdPlacement.AdUnit> bidResult);

    void onBiddingFailed(List<AdPlacement.AdUnit> bidResult);

    void onBiddingFinished();
}
