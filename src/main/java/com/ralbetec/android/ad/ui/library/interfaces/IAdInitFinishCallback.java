/*
 * Single-method listener, called with no arguments once initialization completes.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 广告SDK初始化完成回调
 */
public interface IAdInitFinishCallback {
    void initFinish();
}
