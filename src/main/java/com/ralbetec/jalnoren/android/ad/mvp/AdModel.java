/*
 * Builds a new AdConfigRequest on every call and returns its place-config Observable, which does
 * nothing until subscribed.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import com.ralbetec.jalnoren.android.ad.bean.AdConfigBean;
import com.ralbetec.jalnoren.android.ad.bean.AdPlaceConfigBean;

import io.reactivex.Observable;

/**
 * 获取广告位配置
 */
public class AdModel {

    public Observable<AdConfigBean<AdPlaceConfigBean>> getAdConfig(String appId) {
        return new AdConfigRequest().getAdConfig(appId);
    }
}
