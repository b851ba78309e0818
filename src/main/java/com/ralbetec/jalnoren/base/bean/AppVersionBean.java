/*
 * Holds one version string, extending DBSupport. The value is kept exactly as given, null
 * included, with no parsing or comparison.
 */
package com.ralbetec.jalnoren.base.bean;

import com.ralbetec.android.db.crud.DBSupport;

public class AppVersionBean extends DBSupport {
    private String oldVersion;

    public AppVersionBean(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public String getOldVersion() {
        return oldVersion;

    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }
}
