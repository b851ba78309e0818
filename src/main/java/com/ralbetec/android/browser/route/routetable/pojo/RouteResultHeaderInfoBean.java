/*
 * Immutable holder: the three strings are set only by the constructor and have no getters, so
 * outside code can reach them only by reflection.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

/**
 * The client's request header, product id and network type, as getHeadInfo hands them to a page.
 */
@Keep
public class RouteResultHeaderInfoBean {
    private String headerInfo;
    private String productID;
    private String networkType;

    public RouteResultHeaderInfoBean(String headerInfo, String productID, String networkType) {
        this.headerInfo = headerInfo;
        this.productID = productID;
        this.networkType = networkType;
    }
}
