/*
 * Data holder filled in one step by build, which stores the given lists and package name as they
 * are. The share-app list named map is fixed-size from Arrays.asList, so add or remove on it
 * throws UnsupportedOperationException.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.List;

/**
 * What getInfo hands a page: which of the known share apps are installed, other apps, and this
 * app's package name.
 */
@Keep
public class AppInfos {
    /** The share apps whose presence a page may ask about. */
    public static final List<String> map = Arrays.asList(
            "com.tencent.mm", "com.tencent.mobileqq", "com.qzone", "com.sina.weibo");

    public List<String> installedApps;
    public List<String> otherApps;
    public String packageName;

    /**
     * Nothing is copied or checked, so null arguments stay null.
     */
    public static AppInfos build(List<String> installedApps, List<String> otherApps, String packageName) {
        AppInfos infos = new AppInfos();
        infos.installedApps = installedApps;
        infos.otherApps = otherApps;
        infos.packageName = packageName;
        return infos;
    }
}
