/*
 * Neither method passes the ad or a reason; listeners get only the event.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 插屏广告展示与关闭回调
 */
public interface IInsertScreenStatusCallback {
    void onInsertScreenShowCallback();

    void onInsertScreenCloseCallback();
}
