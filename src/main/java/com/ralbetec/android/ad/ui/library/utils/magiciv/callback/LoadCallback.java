/*
 * Two outcomes for a load, each carrying a message string.
 */
package com.ralbetec.android.ad.ui.library.utils.magiciv.callback;

/**
 * 动效资源加载结果回调
 */
public interface LoadCallback {
    void onSuccess(String msg);

    void onFail(String msg);
}
