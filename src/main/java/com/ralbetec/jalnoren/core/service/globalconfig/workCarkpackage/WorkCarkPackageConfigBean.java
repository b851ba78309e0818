/*
 * Holds one int flag for whether the zone entry is shown, plus a TAG constant holding the class
 * name.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.workCarkpackage;

import com.ralbetec.android.mvp.BaseModel;

/**
 *  专区入口配置
 */
public class WorkCarkPackageConfigBean extends BaseModel {
    public final static String TAG = "WorkCarkPackageConfigBean";
    /**
     * 是否显示专区
     */
    private int isShowPackage;

    public int getIsShowPackage() {
        return isShowPackage;
    }

    public void setIsShowPackage(int isShowPackage) {
        this.isShowPackage = isShowPackage;
    }
}
