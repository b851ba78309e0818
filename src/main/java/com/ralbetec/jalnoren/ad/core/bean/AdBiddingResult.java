/*
 * Mutable result that a bidding round fills through setters and a network reads back: the win
 * flag, the prices, a loss reason code and the winning network. getLossReson maps the reason codes
 * to short names for logs.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.AdProviderType;

/**
 * The outcome of a bidding round told to the network of a unit: won with its price and the second
 * price, or lost with the reason, the winning price and the winning network.
 */
@Keep
public class AdBiddingResult {
    /** Lost to a higher price. */
    public static final int LOSS_REASON_PRICE = 1;
    /** Lost because the bid came too late. */
    public static final int LOSS_REASON_TIMEOUT = 2;
    /** Lost because the unit had no ad, or its ad was not needed. */
    public static final int LOSS_REASON_NO_AD = 3;
    /** Lost because the bid was under the placement's floor price. */
    public static final int LOSS_REASON_FLOOR_PRICE = 4;

    /**
     * A fresh result reads as a loss with price 0, second price 0 and reason 0, and 0 matches none
     * of the LOSS_REASON constants.
     */
    private boolean win;
    private float price;
    private float secondPrice;
    /**
     * Holds one of the LOSS_REASON constants, which describe a lost bid.
     */
    private int lossReason;
    /**
     * Write-only here: the class has no getter for the winning network.
     */
    private AdProviderType winAdProviderType;

    /**
     * Maps a loss reason code to a name for logs. Codes outside 1 to 4 give the code in brackets,
     * for example other(0) for the unset value or other(7).
     */
    public static String getLossReson(int lossReason) {
        switch (lossReason) {
            case LOSS_REASON_PRICE:
                return "price";
            case LOSS_REASON_TIMEOUT:
                return "timeout";
            case LOSS_REASON_NO_AD:
                return "noAd";
            case LOSS_REASON_FLOOR_PRICE:
                return "floorPrice";
            default:
                return "other(" + lossReason + ")";
        }
    }

    public boolean isWin() {
        return win;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getSecondPrice() {
        return secondPrice;
    }

    public void setSecondPrice(float secondPrice) {
        this.secondPrice = secondPrice;
    }

    public int getLossReason() {
        return lossReason;
    }

    public void setLossReason(int lossReason) {
        this.lossReason = lossReason;
    }

    public void setWinAdProviderType(AdProviderType winAdProviderType) {
        this.winAdProviderType = winAdProviderType;
    }
}
