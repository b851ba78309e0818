/*
 * Decides whether event-point monitoring is on. isEnable is true only when enableEventPoint is 1
 * and the current millisecond time lies strictly between startTime and endTime.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.netmonitorswitchconfig;

import com.ralbetec.android.mvp.BaseModel;

public class NetMonitorSwitchConfig extends BaseModel {

    private int enableEventPoint;
    private long startTime;
    private long endTime;

    public NetMonitorSwitchConfig() {

    }

    public boolean isEnable() {
        long currentTime = System.currentTimeMillis();
        // Both bounds are exclusive, so at exactly startTime or endTime the result is false. With
        // the default zeros the result is always false.
        return currentTime > startTime && currentTime < endTime && 1 == enableEventPoint;
    }

    public int getEnableEventPoint() {
        return enableEventPoint;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEnableEventPoint(int enableEventPoint) {
        this.enableEventPoint = enableEventPoint;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
