/*
 * Declares a callback that reports an exit outcome as a boolean.
 */
package com.ralbetec.jalnoren.android.sharjah.logic;

/**
 * 简单的退出回调接口，只关注成功和失败两种情况
 */
public abstract interface IEasyExitCallBack {
    public abstract boolean exitCallBack();
}
