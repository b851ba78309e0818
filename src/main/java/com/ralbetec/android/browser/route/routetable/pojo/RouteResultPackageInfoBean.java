/*
 * Public mutable fields; versionCode defaults to 0 and the two strings to null until filled in.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

/**
 * The app's package name, version name and version code, as getPackageInfo hands them to a page.
 */
@Keep
public class RouteResultPackageInfoBean {
    public String packageName;
    public String versionName;
    public int versionCode;
}
