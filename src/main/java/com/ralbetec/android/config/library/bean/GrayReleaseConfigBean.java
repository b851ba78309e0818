/*
 * Only the two window times are held, both longs that read 0 until set; @Keep keeps the class and
 * its members from being removed or renamed when code is shrunk.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.Keep;

/**
 * Parsed data of the first bean of its config group, with that bean's time window.
 */
@Keep
public class GrayReleaseConfigBean {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
