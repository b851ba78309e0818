/*
 * Single-method listener for callers that wait on an ad image.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 广告图片加载完成回调
 */
public interface IAdImgLoadFinish {
    void onAdImgLoaded();
}
