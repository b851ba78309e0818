/*
 * Parsed dialog settings: only the time window has setters, so the version, title, content and
 * buttons are read-only once parsed.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The "updateConfig" group: the version to update to, the dialog's text and buttons, and the time
 * window in which it is offered.
 */
@Keep
public class UpdateConfigBean {
    /**
     * Plain int, 0 when the field was absent.
     */
    private int targetUpdateVersion;
    private String updateTitle;
    private String updateContent;
    /**
     * Returned as held, so callers see and may change the same list; it is null when none was
     * sent.
     */
    private List<ServerButtonBean> buttonList;
    private long startTime;
    private long endTime;

    public int getTargetUpdateVersion() {
        return targetUpdateVersion;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public List<ServerButtonBean> getButtonList() {
        return buttonList;
    }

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
