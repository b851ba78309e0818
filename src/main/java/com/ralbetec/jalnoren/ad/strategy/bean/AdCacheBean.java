/*
 * Holds one cached ad result: its ad beans, the helper that loaded them, its param, a second price
 * and two timestamps. isLoaded checks freshness: it rejects the entry once updateTime plus
 * cacheTime has passed, and otherwise defers to the helper. Whenever it returns false it logs a
 * CacheBeanLogRunnable for this bean. The rest of the class is getters and setters with no
 * validation or synchronization.
 */
package com.ralbetec.jalnoren.ad.strategy.bean;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.manager.CacheBeanLogRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告缓存数据
 */
public class AdCacheBean {

    // 广告实体
    private List<AdNativeBean> adObjectList = new ArrayList<>();
    // 数据帮助类
    private BaseHelper baseHelper;
    // 缓存时间
    private long cacheTime;
    // 更新时间
    private long updateTime;
    // 广告参数
    private AdParam.Base param;
    /**
     * 广告第二名价位
     */
    private float secondPrice;

    /**
     * 判断广告数据是否未超过缓存时间且已加载
     *
     * @return 未超时且已加载则为true
     */
    public boolean isLoaded(String logTag) {
        // The entry expires only when the sum is strictly earlier than now: with updateTime 1000
        // and cacheTime 500 it stays valid at 1500 and fails at 1501. A sum that overflows long
        // wraps negative and counts as expired.
        boolean timeFlag = updateTime + cacheTime < System.currentTimeMillis();
        if (timeFlag) {
            LogUtil.iP(logTag, "SDK", new CacheBeanLogRunnable(this));
            return false;
        }
        boolean baseHelperFlag = false;
        // A missing helper counts as not loaded, so an unexpired entry with no helper still
        // returns false.
        if (baseHelper != null) {
            baseHelperFlag = baseHelper.isLoaded();
        }
        if (!baseHelperFlag) {
            LogUtil.iP(logTag, "SDK", new CacheBeanLogRunnable(this));
        }
        return baseHelperFlag;
    }

    private String overTimeLog() {
        return new StringBuilder("AdCacheBean isLoaded overTime is true, updateTime:")
                .append(updateTime).append(",cacheTime:").append(cacheTime).toString();
    }

    /**
     * Names which not-loaded case applies: a null helper, or the helper's simple class name when
     * its isLoaded returned false.
     */
    private String notLoadedLog() {
        return new StringBuilder("AdCacheBean isLoaded overTime is false:")
                .append(baseHelper == null ? "baseHelper == null"
                        : ("baseHelper.isLoaded() is false, baseHelper:" + baseHelper.getClass()
                        .getSimpleName())).toString();
    }

    public List<AdNativeBean> getAdObjectList() {
        return adObjectList;
    }

    public BaseHelper getBaseHelper() {
        return baseHelper;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public AdParam.Base getParam() {
        return param;
    }

    public float getSecondPrice() {
        return secondPrice;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the caller's list itself, replacing the initial empty list; null is accepted, so
     * getAdObjectList may then return null.
     */
    public void setAdObjectList(List<AdNativeBean> adObjectList) {
        this.adObjectList = adObjectList;
    }

    public void setBaseHelper(BaseHelper baseHelper) {
        this.baseHelper = baseHelper;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setParam(AdParam.Base param) {
        this.param = param;
    }

    public void setSecondPrice(float secondPrice) {
        this.secondPrice = secondPrice;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Lists baseHelper, cacheTime, updateTime and adObjectList; param and secondPrice are left
        // out.
        return "AdCacheBean{" +
                ", baseHelper=" + baseHelper +
                ", cacheTime=" + cacheTime +
                ", updateTime=" + updateTime +
                ", adObjectList=" + adObjectList +
                '}';
    }
}
