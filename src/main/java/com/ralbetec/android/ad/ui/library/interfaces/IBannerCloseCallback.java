/*
 * Declares one no-argument method, so it can be written as a lambda.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * banner 关闭按钮点击回调
 */
public interface IBannerCloseCallback {
    void onClose();
}
