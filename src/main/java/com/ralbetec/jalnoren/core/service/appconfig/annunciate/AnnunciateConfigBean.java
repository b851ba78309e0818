/*
 * A plain data holder for one announcement entry. It carries an integer id and version, title and
 * content text, a target code and value, and a nested AnnunciateTargetArgsBean of target
 * arguments. Each getter and setter reads or overwrites its field with no checks, so object fields
 * stay null and ints stay 0 until they are set. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.ralbetec.jalnoren.core.service.appconfig.annunciate;

import android.support.annotation.Keep;

/**
 * Description: 公告
 */
@Keep
@Deprecated
public class AnnunciateConfigBean {
    private int AnnunciateID;
    private String AnnunciateTitle;
    private String AnnunciateContent;
    private String TargetCode;
    private String TargetValue;
    /**
     * Despite the "Json" in its name, this holds an already built AnnunciateTargetArgsBean object,
     * not a JSON string.
     */
    private AnnunciateTargetArgsBean TargetArgsJson;
    /**
     * A plain int with no comparison logic here; it reads 0 until it is set.
     */
    private int VerID;

    public int getAnnunciateID() {
        return AnnunciateID;
    }

    public void setAnnunciateID(int annunciateID) {
        AnnunciateID = annunciateID;
    }

    public String getAnnunciateTitle() {
        return AnnunciateTitle;
    }

    public void setAnnunciateTitle(String annunciateTitle) {
        AnnunciateTitle = annunciateTitle;
    }

    public String getAnnunciateContent() {
        return AnnunciateContent;
    }

    public void setAnnunciateContent(String annunciateContent) {
        AnnunciateContent = annunciateContent;
    }

    public String getTargetCode() {
        return TargetCode;
    }

    public void setTargetCode(String targetCode) {
        TargetCode = targetCode;
    }

    public String getTargetValue() {
        return TargetValue;
    }

    public void setTargetValue(String targetValue) {
        TargetValue = targetValue;
    }

    public AnnunciateTargetArgsBean getTargetArgsJson() {
        return TargetArgsJson;
    }

    public void setTargetArgsJson(AnnunciateTargetArgsBean targetArgsJson) {
        TargetArgsJson = targetArgsJson;
    }

    public int getVerID() {
        return VerID;
    }

    public void setVerID(int verID) {
        VerID = verID;
    }
}
