/*
 * Pairs a placement id and a preloaded ad object with its time and fill settings. All four are set
 * by one constructor and can be changed later through setters.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * 预加载bean类。
 * 用于存放广告预加载的广告和时间戳。
 *
 */
public class AdPreloadBean {

    private int placeId;
    /**
     * Typed as Object, so callers must cast it back to the type they stored, and a wrong cast
     * fails at runtime with ClassCastException.
     */
    private Object object;
    private long preloadTime;
    private AdFillBean adFillBean;

    public AdPreloadBean(int placeId, Object object, long preloadTime, AdFillBean adFillBean) {
        this.placeId = placeId;
        this.object = object;
        this.preloadTime = preloadTime;
        this.adFillBean = adFillBean;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public long getPreloadTime() {
        return preloadTime;
    }

    public void setPreloadTime(long preloadTime) {
        this.preloadTime = preloadTime;
    }

    public AdFillBean getAdFillBean() {
        return adFillBean;
    }

    public void setAdFillBean(AdFillBean adFillBean) {
        this.adFillBean = adFillBean;
    }
}
