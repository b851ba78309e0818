/*
 * A read-only snapshot of a download; its fields have no setters.
 */
package com.ralbetec.jalnoren.core.service.download;

/**
 * State of an app download as the download buttons show it: 0 not started, 1 waiting, 2 paused,
 * 3 downloading, 4 failed, 5 installing, 6 installed (open), 7 update available; with the progress
 * in percent and an optional message for the paused state.
 */
public class DownloadStatus {

    /**
     * One of the codes 0 to 7 listed above. progress and message only carry meaning in the states
     * that show them.
     */
    private int state;
    private int progress;
    private String message;

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }
}
