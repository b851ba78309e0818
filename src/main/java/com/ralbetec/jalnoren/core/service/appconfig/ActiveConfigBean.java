/*
 * Holds one int switch, IsOpenActive, through a plain getter and setter that accept any value
 * without a range check.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class ActiveConfigBean extends BaseBean {
    private int IsOpenActive;
    public int getIsOpenActive() {
        return IsOpenActive;
    }
    public void setIsOpenActive(int isOpenActive) {
        IsOpenActive = isOpenActive;
    }
}
