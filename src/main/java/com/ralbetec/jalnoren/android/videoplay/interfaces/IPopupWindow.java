/*
 * Contract for a lifecycle-observing popup built around an Android PopupWindow: the owner sets a
 * PopupCallback, shows the popup with showAt and ends it with release, and the callback reports
 * unlocks, back presses and dismissal.
 */
package com.ralbetec.jalnoren.android.videoplay.interfaces;

import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.DefaultLifecycleObserver;

import app.ui.layout.ViewPosition;

public interface IPopupWindow extends DefaultLifecycleObserver {
    View getContentView();

    /**
     * 获取弹窗
     *
     * @return popupWindow
     */
    PopupWindow getPopupWindow();

    /**
     * 弹出弹窗
     */
    void showAt(ViewPosition viewPosition, boolean isPlayTips, boolean needShowBg);

    void setListener(PopupCallback listener);

    /**
     * Takes no LifecycleOwner, unlike the observer's onPause(owner) inherited alongside it.
     */
    void onPause();

    /**
     * 页面恢复时调用的方法
     */
    void onResume();

    /**
     * 释放内存
     */
    void release();

    interface PopupCallback {
        /**
         * 解锁用户触发
         */
        void onUnlocked(int type);

        /**
         * 点击返回时回调
         */
        void onFinish();

        /**
         * 弹窗关闭时回调
         */
        void onDismissed(PopupWindow v);
    }
}
