/*
 * Holds the version info that a config request reports through ConfigCallback.onSuccessVerData:
 * the version ID string and a release flag.
 */
package com.ralbetec.jalnoren.config.server;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.config.base.BaseModel;

public class VerData extends BaseModel {

    //当前版本id
    @SerializedName("verID")
    private String verID;

    //当前是否是release模式
    @SerializedName("isRelease")
    private int isRelease;


    public String getVerID() {
        return verID;
    }

    public void setVerID(String verID) {
        this.verID = verID;
    }


    /**
     * An int, not a boolean; Gson leaves it at 0 when isRelease is absent.
     */
    public int getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(int isRelease) {
        this.isRelease = isRelease;
    }
}
