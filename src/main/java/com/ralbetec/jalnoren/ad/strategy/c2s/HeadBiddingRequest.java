/*
 * A mutable holder with public fields, filled in by the caller before a handler is built. The
 * context, the request id and loadParams tie the round back to its load.
 */
package com.ralbetec.jalnoren.ad.strategy.c2s;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.common.LoadParams;

import java.util.List;

/**
 * One C2S bidding round of a load: the units that bid and the load they belong to.
 */
public class HeadBiddingRequest {
    public Context context;
    public String requestId;
    public String placementId;
    /**
     * How long the waterfall waits for bids, in ms; zero or less means the 5000 ms default.
     */
    public long hbWaitingToReqeustTime;
    /**
     * The units that bid in this round.
     */
    public List<AdPlacement.AdUnit> hbList;
    public LoadParams loadParams;
}
