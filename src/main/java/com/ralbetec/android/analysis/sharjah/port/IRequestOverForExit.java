/*
 * Callback contract invoked once the forced report at exit has finished.
 */
package com.ralbetec.android.analysis.sharjah.port;

/**
 * 退出时强制上报结束的回调
 */
public interface IRequestOverForExit {
    void iRequestCallBackForExit();
}
