/*
 * Lets a view that draws a native ad report show, click, close, render failure, and any other
 * event by its int code.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * Events of a native ad view, reported by the view that renders it.
 */
public interface IBaseNativeViewListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdRenderFail(int code, String msg);

    void onEventCallBack(int event);
}
