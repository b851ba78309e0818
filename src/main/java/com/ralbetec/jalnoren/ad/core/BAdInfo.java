/*
 * Bundles what a helper reports about one served ad. The ad unit is fixed at construction and the
 * list of loaded native beans is never null. The bean to show and the close and preload flags are
 * set as the ad moves from load to show.
 */
package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * What a callback tells about the ad it concerns: the ad unit that served it, the native beans a
 * load returned, the bean chosen for display, and the close and preload flags.
 */
@Keep
public class BAdInfo {
    private final AdPlacement.AdUnit adUnit;
    private final List<AdNativeBean> adNativeList;
    private AdNativeBean adNativeBean;
    private boolean manualClose;
    private boolean preLoad;

    public BAdInfo(AdPlacement.AdUnit adUnit) {
        this(adUnit, null);
    }

    public BAdInfo(AdPlacement.AdUnit adUnit, List<AdNativeBean> adNativeList) {
        this.adUnit = adUnit;
        // A null list becomes an empty one, so the getters never return null lists. A list passed
        // in is kept as given, not copied, so changes by its owner show here.
        this.adNativeList = adNativeList != null ? adNativeList : new ArrayList<>();
    }

    public AdPlacement.AdUnit getAdUnit() {
        return adUnit;
    }

    public List<AdNativeBean> getAdNativeList() {
        return adNativeList;
    }

    /**
     * The beans a load returned, to be cached and shown later.
     */
    public List<AdNativeBean> getAdNativeBeanListForLoad() {
        // Returns the same list object as getAdNativeList.
        return adNativeList;
    }

    /**
     * The bean being shown; before a show names one, the first loaded bean.
     */
    public AdNativeBean getAdNativeBean() {
        // With no bean set and beans [a, b] loaded, this returns a; with no bean set and none
        // loaded, it returns null.
        if (adNativeBean == null && !adNativeList.isEmpty()) {
            return adNativeList.get(0);
        }
        return adNativeBean;
    }

    public void setAdNativeBean(AdNativeBean adNativeBean) {
        this.adNativeBean = adNativeBean;
    }

    public boolean isManualClose() {
        return manualClose;
    }

    public void setManualClose(boolean manualClose) {
        this.manualClose = manualClose;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }
}
