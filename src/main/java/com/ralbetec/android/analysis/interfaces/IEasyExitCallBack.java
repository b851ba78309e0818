package com.ralbetec.android.analysis.interfaces;

/**
 * 简单的退出回调接口：退出上报结束后回调
 */
public interface IEasyExitCallBack {
    boolean exitCallBack();
}
