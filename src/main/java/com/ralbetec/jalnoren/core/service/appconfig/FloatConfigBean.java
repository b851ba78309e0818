/*
 * Holds the settings for a floating icon: an int show flag, the icon string, a target URL and an
 * action string. Values are stored and returned as given, so an unset string reads as null and the
 * flag as 0; which flag values mean shown is decided by the reader.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class FloatConfigBean  extends BaseBean {

    private int IsFloatIconShow;
    private String FloatIcon;
    private String FloatTargetUrl;
    private String FloatAction;

    public int getIsFloatIconShow() {
        return IsFloatIconShow;
    }

    public void setIsFloatIconShow(int isFloatIconShow) {
        IsFloatIconShow = isFloatIconShow;
    }

    public String getFloatIcon() {
        return FloatIcon;
    }

    public void setFloatIcon(String floatIcon) {
        FloatIcon = floatIcon;
    }

    public String getFloatTargetUrl() {
        return FloatTargetUrl;
    }

    public void setFloatTargetUrl(String floatTargetUrl) {
        FloatTargetUrl = floatTargetUrl;
    }

    public String getFloatAction() {
        return FloatAction;
    }

    public void setFloatAction(String floatAction) {
        FloatAction = floatAction;
    }
}
