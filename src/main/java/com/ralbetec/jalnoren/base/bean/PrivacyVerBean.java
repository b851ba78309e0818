/*
 * Holds a single version string with a getter and a setter. It stays null until set.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.mvp.BaseModel;

public class PrivacyVerBean extends BaseModel {

    private String updateVer;

    public String getUpdateVer() {
        return updateVer;
    }

    public void setUpdateVer(String updateVer) {
        this.updateVer = updateVer;
    }
}
