/*
 * Both methods take no arguments, so listeners learn only that the event happened.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 悬浮banner展示与关闭回调
 */
public interface IFloatBannerStatusCallback {
    void onFloatBannerShowCallback();

    void onFloatBannerCloseCallback();
}
