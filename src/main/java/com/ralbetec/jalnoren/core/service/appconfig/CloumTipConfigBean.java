/*
 * Holds settings for one tip: an int show flag, an int TipIndex, the tip text, and a start and end
 * version bound. The bean only stores these values. Deciding whether a given app version falls
 * between ShowTipStartVersion and ShowTipEndVersion, and whether the bounds are inclusive, is left
 * to its reader, and no check keeps start at or below end.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class CloumTipConfigBean extends BaseBean {

    private int IsShowTip;
    private int TipIndex;
    private String Tip;
    private int ShowTipStartVersion;
    private int ShowTipEndVersion;

    public int getIsShowTip() {
        return IsShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        IsShowTip = isShowTip;
    }

    public int getTipIndex() {
        return TipIndex;
    }

    public void setTipIndex(int tipIndex) {
        TipIndex = tipIndex;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public int getShowTipStartVersion() {
        return ShowTipStartVersion;
    }

    public void setShowTipStartVersion(int showTipStartVersion) {
        ShowTipStartVersion = showTipStartVersion;
    }

    public int getShowTipEndVersion() {
        return ShowTipEndVersion;
    }

    public void setShowTipEndVersion(int showTipEndVersion) {
        ShowTipEndVersion = showTipEndVersion;
    }
}
