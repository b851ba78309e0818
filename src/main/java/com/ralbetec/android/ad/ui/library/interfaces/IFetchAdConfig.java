/*
 * Success carries no data; failure passes a String describing the error.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 拉取广告位配置的结果回调
 */
public interface IFetchAdConfig {
    void getAdConfigSuccess();

    void getAdConfigFailed(String error);
}
