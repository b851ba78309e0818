package com.ralbetec.android.analysis.sharjah.port;

/**
 * 退出请求回调接口
 */
public interface IExitRequestCallBack {
    void requestCallBackInterface(String str);
}
