/*
 * Holds four lists of ResourceBean, one for each named button-image or background-image variant,
 * and exposes each list through its own getter and setter.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object succeeds only if each stored list and its elements are serializable at
 * run time. List itself does not extend Serializable, while ResourceBean does.
 */
public class ResourceConfigBean implements Serializable {

    private List<ResourceBean> launchAdvertButtonImage_2x;
    private List<ResourceBean> launchAdvertButtonImage_3x;
    private List<ResourceBean> launchAdvertBgImage_1440;
    private List<ResourceBean> launchAdvertBgImage_1200;

    /**
     * The getters and setters pass the list reference straight through, so changing a returned
     * list changes this bean's contents. A list that was never set reads null.
     */
    public List<ResourceBean> getLaunchAdvertButtonImage_2x() {
        return launchAdvertButtonImage_2x;
    }

    public void setLaunchAdvertButtonImage_2x(List<ResourceBean> launchAdvertButtonImage_2x) {
        this.launchAdvertButtonImage_2x = launchAdvertButtonImage_2x;
    }

    public List<ResourceBean> getLaunchAdvertButtonImage_3x() {
        return launchAdvertButtonImage_3x;
    }

    public void setLaunchAdvertButtonImage_3x(List<ResourceBean> launchAdvertButtonImage_3x) {
        this.launchAdvertButtonImage_3x = launchAdvertButtonImage_3x;
    }

    public List<ResourceBean> getLaunchAdvertBgImage_1440() {
        return launchAdvertBgImage_1440;
    }

    public void setLaunchAdvertBgImage_1440(List<ResourceBean> list) {
        this.launchAdvertBgImage_1440 = list;
    }

    public List<ResourceBean> getLaunchAdvertBgImage_1200() {
        return launchAdvertBgImage_1200;
    }

    public void setLaunchAdvertBgImage_1200(List<ResourceBean> list) {
        this.launchAdvertBgImage_1200 = list;
    }

}
