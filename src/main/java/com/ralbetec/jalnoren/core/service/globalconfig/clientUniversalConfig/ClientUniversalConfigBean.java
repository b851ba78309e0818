/*
 * Carries a time window and a video section. Callers set the window with the setters, and the
 * video section is created lazily.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.clientUniversalConfig;

import java.io.Serializable;

/**
 * Client-wide switches from the global config. The time window comes from the wrapper entry, not
 * from the JSON; the video section is never null, so readers get its defaults when the server
 * sends none.
 */
public class ClientUniversalConfigBean implements Serializable {

    private long startTime;
    private long endTime;
    private VideoConfig videoConfig;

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

    public VideoConfig getVideoConfig() {
        // The first read creates the default section and stores it, so later reads return that
        // same object and its retry count of 1.
        if (videoConfig == null) {
            videoConfig = new VideoConfig();
        }
        return videoConfig;
    }

    /**
     * Static nested class, so it can be created and serialised without an outer instance.
     */
    public static class VideoConfig implements Serializable {
        /**
         * How many times a failed play-URL request is tried; one when not configured.
         */
        private int retryNumber = 1;

        public int getRetryNumber() {
            return retryNumber;
        }
    }
}
