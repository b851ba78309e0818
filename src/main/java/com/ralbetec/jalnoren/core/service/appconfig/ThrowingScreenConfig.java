/*
 * Holds three int flags and two description strings. The IsThrowingScreen accessors come before
 * the field declarations, which Java allows because fields are in scope across the whole class
 * body.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class ThrowingScreenConfig extends BaseBean {
    public int getIsThrowingScreen() {
        return IsThrowingScreen;
    }

    /**
     * Returns this so calls can be chained. Because of that return type, java.beans.Introspector
     * does not see it as a write method, unlike the other four setters, which return void.
     */
    public ThrowingScreenConfig setIsThrowingScreen(int isThrowingScreen) {
        IsThrowingScreen = isThrowingScreen;
        return this;
    }

    private int IsThrowingScreen;
    private int IsOpenNormalVer;
    private int IsOpenPayVer;
    private String OpenNormalVerDes;
    private String OpenPayVerDes;

    public int getIsOpenNormalVer() {
        return IsOpenNormalVer;
    }

    public void setIsOpenNormalVer(int isOpenNormalVer) {
        IsOpenNormalVer = isOpenNormalVer;
    }

    public int getIsOpenPayVer() {
        return IsOpenPayVer;
    }

    public void setIsOpenPayVer(int isOpenPayVer) {
        IsOpenPayVer = isOpenPayVer;
    }

    public String getOpenNormalVerDes() {
        return OpenNormalVerDes;
    }

    public void setOpenNormalVerDes(String openNormalVerDes) {
        OpenNormalVerDes = openNormalVerDes;
    }

    public String getOpenPayVerDes() {
        return OpenPayVerDes;
    }

    public void setOpenPayVerDes(String openPayVerDes) {
        OpenPayVerDes = openPayVerDes;
    }
}
