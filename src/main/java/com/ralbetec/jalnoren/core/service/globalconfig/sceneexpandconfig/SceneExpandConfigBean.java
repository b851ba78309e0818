/*
 * Describes one scene entry: its index, a type that isNATIVE and isH5 test against two constants,
 * a title, an icon, a target URL and an adult flag. getValueByUrlParam reads a parameter out of
 * targetUrl by splitting on '&' and then on '=', and getParamView is that lookup for the key
 * "view".
 */
package com.ralbetec.jalnoren.core.service.globalconfig.sceneexpandconfig;

import android.text.TextUtils;

import com.ralbetec.android.mvp.BaseModel;

public class SceneExpandConfigBean extends BaseModel {
    /**
     * Any scenType other than these two makes both isNATIVE and isH5 false.
     */
    public static final int SCENE_TYPE_NATIVE = 1;
    public static final int SCENE_TYPE_H5 = 0;

    public static final String VIEW_TYPE_COURSE = "course";

    private int sceneIndex;
    private int scenType;
    private String title;
    private String icon;
    private String targetUrl;
    private int isAdult;

    /**
     * 获取View参数
     */
    public String getParamView() {
        return getValueByUrlParam("view");
    }

    /**
     * 获取targetUrl的所有参数
     */
    private String[] getUrlParams() {
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        // The whole string is split, so the first piece keeps everything before the first '&',
        // path included.
        return targetUrl.split("&");
    }

    /**
     * 根据targetUrl的参数名获取对应的值
     *
     * @return 找不到相关参数返回空字符
     */
    public String getValueByUrlParam(String key) {
        String[] arrays = getUrlParams();
        String value = "";
        if (arrays == null) {
            return value;
        }
        for (int i = 0; i < arrays.length; i++) {
            String[] keyValues;
            // This is a prefix test, so the key "view" also matches a piece such as "viewId=5".
            // The first matching piece with a usable value wins.
            if (arrays[i].startsWith(key)) {
                keyValues = arrays[i].split("=");
                // Requires exactly one '=': "view=" splits to a single element and "a=b=c" to
                // three, so both are skipped and the search goes on.
                if (keyValues.length == 2) {
                    return keyValues[keyValues.length - 1];
                }
            }
        }
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public int getSceneIndex() {
        return sceneIndex;
    }

    public void setSceneIndex(int sceneIndex) {
        this.sceneIndex = sceneIndex;
    }

    public int getScenType() {
        return scenType;
    }

    public void setScenType(int scenType) {
        this.scenType = scenType;
    }

    public boolean isNATIVE() {
        return (scenType == SCENE_TYPE_NATIVE);
    }

    public boolean isH5() {
        return (scenType == SCENE_TYPE_H5);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
