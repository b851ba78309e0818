/*
 * Holds one session's active-time row, as stored by DatabaseManager2 and sent in the device
 * report. sessionID identifies the session and is the database primary key. createDate orders rows
 * in queryAll. seconds holds the latest foreground stretch and totalSeconds the running sum.
 * isUpdate is an int flag stored as an INTEGER column.
 */
package com.jalnoren.aiolos.pojo;

/**
 * Active time of one session: the latest stretch in the foreground (seconds), the sum of all
 * stretches (totalSeconds), and whether the row is an update of an already reported session.
 */
public class UserActiveBean {
    private long id;
    /**
     * It must be non-null when stored, because DatabaseManager2 updates and deletes rows by this
     * id.
     */
    private String sessionID;
    /**
     * queryAll sorts on this value, so rows with equal dates come back in no fixed order.
     */
    private long createDate;
    /**
     * ActiveReporter has the tracker set this state to 1 after a successful report, so later rows
     * for the session count as updates.
     */
    private int isUpdate;
    private long seconds;
    /**
     * The running total is kept apart from seconds, so it keeps growing while seconds holds only
     * the latest stretch.
     */
    private long totalSeconds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    @Override
    public String toString() {
        return "UserActiveBean{sessionID=" + sessionID + ", createDate=" + createDate + ", isUpdate=" + isUpdate
                + ", seconds=" + seconds + ", totalSeconds=" + totalSeconds + "}";
    }
}
