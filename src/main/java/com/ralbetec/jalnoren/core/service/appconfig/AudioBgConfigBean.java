/*
 * Holds a title, an H5Url and three list-named settings that are kept as single Strings, so any
 * splitting into items is left to the code that reads them; accessors do no validation.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;

public class AudioBgConfigBean implements Serializable {
    /**
     * Being static final int constants, VIDEO and AUDIO are inlined into calling code at compile
     * time, so changing a value needs every caller recompiled.
     */
    public static final int VIDEO = 2;
    public static final int AUDIO = 1;

    private String ShowTitle;
    private String H5Url;
    private String ProductorList;
    private String RomVerList;
    private String TipIndexList;

    public String getShowTitle() {
        return ShowTitle;
    }

    public void setShowTitle(String showTitle) {
        ShowTitle = showTitle;
    }

    public String getH5Url() {
        return H5Url;
    }

    public void setH5Url(String h5Url) {
        H5Url = h5Url;
    }

    public String getProductorList() {
        return ProductorList;
    }

    public void setProductorList(String productorList) {
        ProductorList = productorList;
    }

    public String getRomVerList() {
        return RomVerList;
    }

    public void setRomVerList(String romVerList) {
        RomVerList = romVerList;
    }

    public String getTipIndexList() {
        return TipIndexList;
    }

    public void setTipIndexList(String tipIndexList) {
        TipIndexList = tipIndexList;
    }
}
