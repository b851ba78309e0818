/*
 * Pairs a background id with its weight; both are plain ints that start at 0.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * banner 背景图及其权重
 */
public class AdFillBannerBgBean {

    public int bgid;
    public int weight;

    public int getBgid() {
        return bgid;
    }

    public void setBgid(int bgid) {
        this.bgid = bgid;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
