/*
 * Holds the promotion info (virtual channel, click time, install-complete time and track id) as
 * strings with setters only. Its values are read only through reflection, such as Gson
 * serialization.
 */
package com.jalnoren.aiolos.pojo;

/**
 * Promotion (install source) info sent with the init report.
 */
public class PromoteInfoBean {
    private String virtualChannel;
    /**
     * Both times are text, so any numeric meaning is left to whoever reads them.
     */
    private String clickTime;
    private String installCompleteTime;
    private String trackId;

    public void setVirtualChannel(String virtualChannel) {
        this.virtualChannel = virtualChannel;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public void setInstallCompleteTime(String installCompleteTime) {
        this.installCompleteTime = installCompleteTime;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
