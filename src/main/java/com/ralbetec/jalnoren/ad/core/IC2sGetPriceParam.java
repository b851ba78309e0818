/*
 * JalnoRenAd.getBiddingPrice builds the helper from getContext() and getParam(). When that helper
 * gives no price, it reports a failed bid to getListener().
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;

/**
 * What a client-side bidding price query needs: the contexts, the param of the loaded ad, and the
 * listener that gets the bidding result.
 */
public interface IC2sGetPriceParam {
    Context getContext();

    Context getLoadContext();

    AdParam.Base getParam();

    IAdListener.IBiddingListener getListener();
}
