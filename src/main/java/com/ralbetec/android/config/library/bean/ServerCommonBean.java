/*
 * Parsed config entry whose server-sent fields have only getters. Only showData and targetReported
 * have setters, so the local rollout decision and the report flag are the parts that change after
 * parsing. targetReported has no getter and is read here only by equals.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.Keep;

/**
 * One server config of a group from AppConfig/GetConfig: its id and version, the rollout
 * percentage, its JSON data and time window. showData is the local rollout decision, and
 * targetReported tells whether the group's shows and clicks are reported.
 */
@Keep
public class ServerCommonBean {
    private int configID;
    private int configVerID;
    private int isPercent;
    private int percentValue;
    private String data;
    private long startTime;
    private long endTime;
    private int isUiAB;
    private String abValue;
    private boolean showData;
    private boolean targetReported;

    public int getConfigID() {
        return configID;
    }

    public int getConfigVerID() {
        return configVerID;
    }

    public int getIsPercent() {
        return isPercent;
    }

    public int getPercentValue() {
        return percentValue;
    }

    public String getData() {
        return data;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsUiAB() {
        return isUiAB;
    }

    public String getAbValue() {
        return abValue;
    }

    public boolean isShowData() {
        return showData;
    }

    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    public void setTargetReported(boolean targetReported) {
        this.targetReported = targetReported;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServerCommonBean)) {
            return false;
        }
        ServerCommonBean that = (ServerCommonBean) o;
        // Compares all eleven fields, data and abValue null-safely, so two entries with the same
        // server fields but a different showData or targetReported are not equal.
        return configID == that.configID && configVerID == that.configVerID && isPercent == that.isPercent
                && percentValue == that.percentValue && startTime == that.startTime && endTime == that.endTime
                && isUiAB == that.isUiAB && showData == that.showData && targetReported == that.targetReported
                && java.util.Objects.equals(data, that.data) && java.util.Objects.equals(abValue, that.abValue);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals checks, so equal beans always hash alike;
        // beans that differ only in, e.g., percentValue share a hash but stay unequal.
        return java.util.Objects.hash(configID, configVerID, data);
    }
}
