/*
 * Holds a minimum and a maximum ScreenBitType as ints. Its setters return this, so both can be set
 * in one chained call, and nothing checks that the minimum is not above the maximum.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class CacheVideoConfig extends BaseBean {

    private int MinScreenBitType;
    private int MaxScreenBitType;

    public int getMinScreenBitType() {
        return MinScreenBitType;
    }

    public CacheVideoConfig setMinScreenBitType(int minScreenBitType) {
        MinScreenBitType = minScreenBitType;
        return this;
    }

    public int getMaxScreenBitType() {
        return MaxScreenBitType;
    }

    public CacheVideoConfig setMaxScreenBitType(int maxScreenBitType) {
        MaxScreenBitType = maxScreenBitType;
        return this;
    }
}
