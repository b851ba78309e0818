/*
 * Holds one flow-tracking record. It names a source by two arguments and the time it was tracked,
 * then the aim that was reached, how it was activated, an optional cs value and the app version.
 * Every field is a string, including the time, and any field may be null if never set. The getters
 * and setters do no checking.
 */
package com.jalnoren.aiolos.pojo;

/**
 * One flow track: its source args and time, the aim reached and how, an optional cs value and the
 * app version.
 */
public class FlowTrackingBean {
    private String sourceTrackArg1;
    private String sourceTrackArg2;
    /**
     * The tracked time is text, so any ordering or arithmetic on it needs parsing first.
     */
    private String sourceTrackedTime;
    private String aims;
    private String aimsActiveType;
    /**
     * Optional: callers may leave it null.
     */
    private String aimsTrackCsValue;
    private String appVersion;

    public String getSourceTrackArg1() {
        return sourceTrackArg1;
    }

    public void setSourceTrackArg1(String sourceTrackArg1) {
        this.sourceTrackArg1 = sourceTrackArg1;
    }

    public String getSourceTrackArg2() {
        return sourceTrackArg2;
    }

    public void setSourceTrackArg2(String sourceTrackArg2) {
        this.sourceTrackArg2 = sourceTrackArg2;
    }

    public String getSourceTrackedTime() {
        return sourceTrackedTime;
    }

    public void setSourceTrackedTime(String sourceTrackedTime) {
        this.sourceTrackedTime = sourceTrackedTime;
    }

    public String getAims() {
        return aims;
    }

    public void setAims(String aims) {
        this.aims = aims;
    }

    public String getAimsActiveType() {
        return aimsActiveType;
    }

    public void setAimsActiveType(String aimsActiveType) {
        this.aimsActiveType = aimsActiveType;
    }

    public String getAimsTrackCsValue() {
        return aimsTrackCsValue;
    }

    public void setAimsTrackCsValue(String aimsTrackCsValue) {
        this.aimsTrackCsValue = aimsTrackCsValue;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
