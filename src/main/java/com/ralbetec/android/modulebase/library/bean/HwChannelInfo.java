/*
 * A plain serializable holder of four string values from the install referrer, each with a getter
 * and setter that store it unchanged.
 */
package com.ralbetec.android.modulebase.library.bean;

import java.io.Serializable;

/**
 * The vendor store's install referrer: channel, track id, install and click times.
 */
public class HwChannelInfo implements Serializable {
    private String channel;
    private String trackId;
    /**
     * Both times are kept as the strings they arrived in; nothing here parses, converts or checks
     * them.
     */
    private String installTime;
    private String clickTime;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

}
