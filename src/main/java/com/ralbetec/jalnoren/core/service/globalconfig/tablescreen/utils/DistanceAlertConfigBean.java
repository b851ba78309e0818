/*
 * Carries five configuration values (an int verID, a picture URL, a title, a long showtimes value
 * and a route URL) as a plain bean with one getter and one setter per field and no other logic. It
 * extends BaseModel and implements Serializable, so whole instances can go through Java
 * serialization.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.tablescreen.utils;

import com.ralbetec.android.mvp.BaseModel;

import java.io.Serializable;

public class DistanceAlertConfigBean extends BaseModel implements Serializable {

    private int verID;
    private String picUrl;
    private String title;
    private long showtimes;
    private String routeUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public long getShowtimes() {
        return showtimes;
    }

    public String getTitle() {
        return title;
    }

    public int getVerID() {
        return verID;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public void setShowtimes(long showtimes) {
        this.showtimes = showtimes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }


}
