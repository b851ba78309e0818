/*
 * Declares a callback that receives a string key for an exit request.
 */
package com.ralbetec.jalnoren.android.sharjah.logic;

/**
 * 退出请求回调接口
 */
public abstract interface IExitRequestCallBack {
    public abstract void requestCallBackInterface(String key);
}
