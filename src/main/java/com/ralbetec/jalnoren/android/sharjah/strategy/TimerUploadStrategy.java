/*
 * Counterpart of ActiveUploadStrategy: only requests of type 4 reach the business analytics
 * upload; its other hooks do nothing.
 */
package com.ralbetec.jalnoren.android.sharjah.strategy;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;

/**
 * 定时上报：定时器、JobService与Worker触发的上报（类型4）
 */
public class TimerUploadStrategy implements IBaseStrategy {

    @Override
    public void recodeInfo(Object entry) {
    }

    @Override
    public void uploadRecodeInfo(int uploadDataParamsType) {
        // Any other type, for example 1, returns without an upload.
        if (uploadDataParamsType == 4) {
            SharjahSDK.getInstance().getBusinessAnalytics().upload(uploadDataParamsType);
        }
    }

    @Override
    public void createNewSessionIdCondition(int lastSessionTimeSplit) {
    }

    @Override
    public void destroy() {
    }
}
