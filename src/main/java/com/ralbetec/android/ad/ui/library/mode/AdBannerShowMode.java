/*
 * Integer constants for banner display modes, with an IntDef annotation so int parameters can be
 * limited to the listed values at compile time.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdBannerShowMode {
    public static final int AD_BANNER_UNKNOW = -1;
    //banner标准广告
    public static final int AD_BANNER_NORMAL = 1;
    //banner原生广告
    public static final int AD_BANNER_NATIVE = 2;
    //banner标准广告（原生模版）
    public static final int AD_BANNER_B = 3;
    //banner自有广告
    public static final int AD_BANNER_OWN = 4;

    /**
     * Source retention means this check is used by lint only and nothing of it remains at runtime.
     */
    @IntDef({AD_BANNER_UNKNOW,AD_BANNER_NORMAL,AD_BANNER_NATIVE,AD_BANNER_B})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{

    }
}
