/*
 * Holds one event record as plain strings: its id, session, type, value, extra data, two arguments
 * and the app version. Numbers such as times, counts and durations are kept as text. Getters and
 * setters do no checking, and unset fields are null. EventCalculateBean extends it with a merge
 * count and key.
 */
package com.jalnoren.aiolos.pojo;

/**
 * One event line: id, session, type (0 plain, 1 counter, 10 timed), value (time), extra (count or
 * duration), two args and the app version.
 */
public class EventBean {
    private String eventid;
    private String eventSessionid;
    /**
     * The type is text, so compare it with equals against "0", "1" or "10", not as a number.
     */
    private String eventType;
    private String eventValue;
    /**
     * The extra field holds a count or a duration depending on the type, and the two are told
     * apart only by eventType.
     */
    private String eventExtra;
    private String eventArg1;
    private String eventArg2;
    private String appversion;

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getEventSessionid() {
        return eventSessionid;
    }

    public void setEventSessionid(String eventSessionid) {
        this.eventSessionid = eventSessionid;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public void setEventExtra(String eventExtra) {
        this.eventExtra = eventExtra;
    }

    public String getEventArg1() {
        return eventArg1;
    }

    public void setEventArg1(String eventArg1) {
        this.eventArg1 = eventArg1;
    }

    public String getEventArg2() {
        return eventArg2;
    }

    public void setEventArg2(String eventArg2) {
        this.eventArg2 = eventArg2;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }
}
