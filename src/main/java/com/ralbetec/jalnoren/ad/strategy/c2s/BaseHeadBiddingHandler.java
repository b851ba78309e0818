/*
 * Subclasses supply the request, the reaction to a timeout and the per-unit bookkeeping; the base
 * only keeps the request given at construction.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.BiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/**
 * A bidding handler asks every unit of its request for a price and reports through a
 * BiddingCallback until it finishes or times out.
 */
public abstract class BaseHeadBiddingHandler {
    /**
     * Protected and not final, so subclasses read its units and ids and may replace it.
     */
    protected HeadBiddingRequest mRequest;

    public BaseHeadBiddingHandler(HeadBiddingRequest request) {
        mRequest = request;
    }

    /**
     * Starts the round; results come back through the given callback.
     */
    protected abstract void startBidRequest(BiddingCallback biddingCallback);

    public abstract void onTimeout();

    /**
     * Writes a unit's bid result (price or error) onto the unit.
     */
    protected abstract void processAdUnit(AdPlacement.AdUnit adUnit, BiddingResult result, long responseTime);
}
