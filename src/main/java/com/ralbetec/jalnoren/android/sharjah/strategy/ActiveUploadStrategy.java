/*
 * Passes every upload request except type 4 to the business analytics upload; the recording,
 * session and destroy hooks are empty.
 */
package com.ralbetec.jalnoren.android.sharjah.strategy;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;

/**
 * 主动上报：应用自己发起的上报（网络恢复、强制上报），定时上报（类型4）不走这里
 */
public class ActiveUploadStrategy implements IBaseStrategy {

    @Override
    public void recodeInfo(Object entry) {
    }

    @Override
    public void uploadRecodeInfo(int uploadDataParamsType) {
        // Type 4 is left to TimerUploadStrategy, so each request is sent by exactly one of the
        // two.
        if (uploadDataParamsType != 4) {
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
