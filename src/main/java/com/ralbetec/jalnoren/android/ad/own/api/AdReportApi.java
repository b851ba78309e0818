/*
 * Thin wrapper that exposes OwnAdModel's view and click GET requests under report names; each
 * returns the Observable<String> from OwnAdModel unchanged.
 */
package com.ralbetec.jalnoren.android.ad.own.api;

import com.ralbetec.jalnoren.ad.own.internal.OwnAdModel;

import io.reactivex.Observable;

/**
 * 自有广告曝光/点击上报：向广告配置给出的地址发 GET，由 OwnAdModel 的请求服务发出
 */
public class AdReportApi extends OwnAdModel {

    public Observable<String> reportView(String url) {
        return getOwnAdView(url);
    }

    public Observable<String> reportClick(String url) {
        return getOwnAdClick(url);
    }
}
