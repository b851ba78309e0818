/*
 * A mutable record that other code fills through setters and reads back through getters. It does
 * no checking or computing of its own. The placement, unit and network are held as id and name
 * strings, not as references to the config objects, so a record keeps its values after the config
 * changes. The boolean flags describe how the request was made and how it ended. adError carries
 * the failure when there is one.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.AdError;

/**
 * What the statistics record about one ad request, load and show: placement, unit, network, level, prices, timing and the error, if any.
 */
@Keep
public class AdTrackInfo {
    private String requestId;
    private String placementId;
    private String adUnitId;
    /**
     * A name string, not the AdProviderType enum, so it holds whatever text the caller passes.
     */
    private String adProviderType;
    private String adVersion;
    private int format;
    private int hybridType;
    /**
     * The waterfall level in force when the event happened, as set by the caller.
     */
    private int currentHierarchy;
    /**
     * reason, trackingType, loadStatus and lossReason are codes whose values are set and read
     * elsewhere; nothing here checks them.
     */
    private int reason;
    private int trackingType;
    private int loadStatus;
    private int lossReason;
    /**
     * fillTime is a long with no unit stated here; the caller decides it.
     */
    private long fillTime;
    /**
     * price and secondPrice are floats like the AdUnit prices, while showRevenue is a double.
     */
    private float price;
    private float secondPrice;
    private double showRevenue;
    private boolean fromHB;
    /**
     * The flags start false and change only through their setters.
     */
    private boolean win;
    private boolean preLoad;
    private boolean load;
    private boolean refresh;
    private String appStatShowSceneReason;
    /**
     * Null unless setAdError has been called.
     */
    private AdError adError;
    /**
     * Public and without accessors, unlike every other field, so it is read and written directly.
     */
    public int materialID;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdProviderType() {
        return adProviderType;
    }

    public void setAdProviderType(String adProviderType) {
        this.adProviderType = adProviderType;
    }

    public String getAdVersion() {
        return adVersion;
    }

    public void setAdVersion(String adVersion) {
        this.adVersion = adVersion;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getHybridType() {
        return hybridType;
    }

    public void setHybridType(int hybridType) {
        this.hybridType = hybridType;
    }

    public int getCurrentHierarchy() {
        return currentHierarchy;
    }

    public void setCurrentHierarchy(int currentHierarchy) {
        this.currentHierarchy = currentHierarchy;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getTrackingType() {
        return trackingType;
    }

    public void setTrackingType(int trackingType) {
        this.trackingType = trackingType;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public int getLossReason() {
        return lossReason;
    }

    public void setLossReason(int lossReason) {
        this.lossReason = lossReason;
    }

    public long getFillTime() {
        return fillTime;
    }

    public void setFillTime(long fillTime) {
        this.fillTime = fillTime;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getSecondPrice() {
        return secondPrice;
    }

    public void setSecondPrice(float secondPrice) {
        this.secondPrice = secondPrice;
    }

    public double getShowRevenue() {
        return showRevenue;
    }

    public void setShowRevenue(double showRevenue) {
        this.showRevenue = showRevenue;
    }

    public boolean isFromHB() {
        return fromHB;
    }

    public void setFromHB(boolean fromHB) {
        this.fromHB = fromHB;
    }

    public boolean isWin() {
        return win;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public String getAppStatShowSceneReason() {
        return appStatShowSceneReason;
    }

    public void setAppStatShowSceneReason(String appStatShowSceneReason) {
        this.appStatShowSceneReason = appStatShowSceneReason;
    }

    public AdError getAdError() {
        return adError;
    }

    public void setAdError(AdError adError) {
        this.adError = adError;
    }
}
