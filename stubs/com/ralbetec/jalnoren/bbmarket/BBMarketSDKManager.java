package com.ralbetec.jalnoren.bbmarket;

import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData;

/**
 * Stand-in for the app-market SDK (com.ralbetec.jalnoren.bbmarket), which is not part of this app:
 * no market channel is known (empty tag), so house ads download directly; a jump request is only
 * remembered.
 */
public class BBMarketSDKManager {
    private static final BBMarketSDKManager INSTANCE = new BBMarketSDKManager();
    private JumpMarketData mLastJump;

    public static BBMarketSDKManager get() {
        return INSTANCE;
    }

    /**
     * The market channel tag: the given default, as no market SDK is present to know one.
     */
    public String getMarketTag(String defaultTag) {
        return defaultTag;
    }

    public void jumpMarket(JumpMarketData data) {
        mLastJump = data;
    }
}
