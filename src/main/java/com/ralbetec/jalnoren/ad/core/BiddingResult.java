/*
 * Carries a client-side bid answer. Each factory sets isSuccess together with either price or
 * errorMsg; the other field stays at its default, 0 or null.
 */
package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.Keep;

/**
 * The answer of a client-side bidding price query: the price on success, the reason on failure.
 */
@Keep
public class BiddingResult {
    public boolean isSuccess;
    public float price;
    public String errorMsg;

    public static BiddingResult success(float price) {
        BiddingResult result = new BiddingResult();
        result.isSuccess = true;
        result.price = price;
        return result;
    }

    /**
     * A failed result keeps price at 0.
     */
    public static BiddingResult fail(String errorMsg) {
        BiddingResult result = new BiddingResult();
        result.isSuccess = false;
        result.errorMsg = errorMsg;
        return result;
    }
}
