/*
 * Two public string fields, both null until assigned.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

/**
 * An activity page the host inserts into a web page: its id and url.
 */
@Keep
public class RouteResultActivityInsertConfigBean {
    public String activityId;
    public String url;
}
