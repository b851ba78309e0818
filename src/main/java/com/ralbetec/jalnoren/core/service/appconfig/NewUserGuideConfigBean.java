/*
 * Holds a guide's id, its type and an AB string through getters and setters; the two ints read 0
 * and AB reads null until set.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class NewUserGuideConfigBean extends BaseBean {
    private int GuideID;
    private int GuideType;
    private String AB;

    public int getGuideID() {
        return GuideID;
    }

    public void setGuideID(int GuideID) {
        this.GuideID = GuideID;
    }

    public int getGuideType() {
        return GuideType;
    }

    public void setGuideType(int GuideType) {
        this.GuideType = GuideType;
    }

    public String getAB() {
        return AB;
    }

    public void setAB(String AB) {
        this.AB = AB;
    }
}
