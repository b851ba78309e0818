/*
 * All four values, including the VIP flag and the times, are kept as strings and are null until
 * set.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

/**
 * The user's VIP state as getVipInfo hands it to a page.
 */
@Keep
public class RouteResultVipInfoBean {
    public String isVip;
    public String vipType;
    public String vipStartTime;
    public String vipEndTime;
}
