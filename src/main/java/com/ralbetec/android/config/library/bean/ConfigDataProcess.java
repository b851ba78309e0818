/*
 * Each of the four int fields becomes an INTEGER column named after the field in
 * SQLiteDatabaseImpl, in the table configdataprocess. The two subclasses declare no fields, so
 * they get the same columns in tables named after themselves.
 */
package com.ralbetec.android.config.library.bean;

import com.ralbetec.android.db.crud.DBSupport;

/**
 * Stored rollout decision of one server config: whether it is shown, for which config version
 * and percentage. Rows are matched by configid.
 */
public class ConfigDataProcess extends DBSupport {
    /**
     * Field names are the column names, so where clauses must say configid, not the getter's
     * ConfigID.
     */
    private int configid;
    private int configverid;
    private int percentvalue;
    private int isshow;

    public int getConfigID() {
        return configid;
    }

    public void setConfigID(int configID) {
        this.configid = configID;
    }

    public int getConfigVerID() {
        return configverid;
    }

    public void setConfigVerID(int configVerID) {
        this.configverid = configVerID;
    }

    public int getPercentValue() {
        return percentvalue;
    }

    public void setPercentValue(int percentValue) {
        this.percentvalue = percentValue;
    }

    public int getIsShow() {
        return isshow;
    }

    public void setIsShow(int isShow) {
        this.isshow = isShow;
    }
}
