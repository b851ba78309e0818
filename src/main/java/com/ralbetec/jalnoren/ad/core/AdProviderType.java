/*
 * Lists the ad networks, each with a fixed index and a lower-case name; the index is what ties a
 * config ad unit to its network.
 */
package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.Keep;

/**
 * The ad networks a placement's ad units can name. Only OWN (house ads) has a provider in this
 * app; the others stay names, for which no provider loads.
 */
@Keep
public enum AdProviderType {
    /**
     * The indexes run from 1 to 9 in declaration order. They are fixed numbers, not ordinal(), so
     * reordering the constants does not change them.
     */
    OWN(1, "own"),
    CSJ(2, "csj"),
    GDT(3, "gdt"),
    HUAWEI(4, "huawei"),
    BAIDU(5, "baidu"),
    JD(6, "jd"),
    JDAPI(7, "jdapi"),
    MANGGUO(8, "mangguo"),
    WEMEDIA(9, "wemedia");

    private final int index;
    private final String name;

    AdProviderType(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * The network's number, the adVertiserID an ad unit of the config carries.
     */
    public int getIndex() {
        return index;
    }


    public String getName() {
        return name;
    }
}
