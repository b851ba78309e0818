/*
 * Read-only result of the place configuration: the client IP and the ad places, with getters only
 * because Gson fills the private fields.
 */
package com.ralbetec.jalnoren.android.ad.bean;

import java.util.List;

/**
 * 广告位配置：客户端IP与各广告位
 */
public class AdPlaceConfigBean {
    private String ip;
    private List<AdPlaceBean> adPlaceData;

    public String getIp() {
        return ip;
    }

    public List<AdPlaceBean> getAdPlaceData() {
        return adPlaceData;
    }
}
