/*
 * Holds tip settings as three ints and a ShowTipIcon string behind plain accessors; the ints read
 * 0 and the string reads null until set.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class SettingConfigBean extends BaseBean {

    private int IsShowTip;
    private int IsShowTipIcon;
    /**
     * ShowTipVerID is stored independently of the two IsShowTip flags; this class never compares
     * or combines them.
     */
    private int ShowTipVerID;
    private String ShowTipIcon;


    public int getIsShowTip() {
        return IsShowTip;
    }

    public void setIsShowTip(int IsShowTip) {
        this.IsShowTip = IsShowTip;
    }

    public int getIsShowTipIcon() {
        return IsShowTipIcon;
    }

    public void setIsShowTipIcon(int IsShowTipIcon) {
        this.IsShowTipIcon = IsShowTipIcon;
    }

    public int getShowTipVerID() {
        return ShowTipVerID;
    }

    public void setShowTipVerID(int ShowTipVerID) {
        this.ShowTipVerID = ShowTipVerID;
    }

    public String getShowTipIcon() {
        return ShowTipIcon;
    }

    public void setShowTipIcon(String ShowTipIcon) {
        this.ShowTipIcon = ShowTipIcon;
    }
}
