package com.ralbetec.jalnoren.bbmarket.bean;

/**
 * Stand-in for the app-market SDK's jump request: the market tag and the app's package.
 */
public class JumpMarketData {
    public final String marketTag;
    public final String packageName;

    public JumpMarketData(String marketTag, String packageName) {
        this.marketTag = marketTag;
        this.packageName = packageName;
    }
}
