/*
 * Shared constants for the ad UI: log tags, banner and image sizes for phone and pad layouts,
 * preference key names, and fixed sizes plus a countdown length grouped under API sections.
 */
package com.ralbetec.android.ad.ui.library;

/**
 * 类描述：定义静态常量
 */

public class BbAdConstants {
    /**
     * All three log tags start with JalnoRenAd_BbAd, so one prefix filter matches them all.
     */
    public static final String TAG = "JalnoRenAd_BbAd";
    public static final String TAG_TIMER = "JalnoRenAd_BbAd_Timer";
    public static final String TAG_VIEW = "JalnoRenAd_BbAd_View";

    // ----------------------------------仅UI START--------------------------------
    public static final int BANNER_HEIGHT = 50;
    public static final int BANNER_WIDTH = 320;

    /**
     * Pad banner sizes are the phone sizes times 1.4: 320 x 1.4 = 448 and 50 x 1.4 = 70.
     */
    public static final int BANNER_WIDTH_PAD = 448;
    public static final int BANNER_HEIGHT_PAD = 70;

    public static final int BANNER_WIDTH_IMAGE = 100; //图片或者Gif的拉伸的宽度
    public static final float BANNER_WIDTH_IMAGE_RATIO_VALUE = 88.9F;

    /**
     * The pad image values keep the same 1.4 factor: 100 x 1.4 = 140 and 88.9 x 1.4 ≈ 124.4.
     */
    public static final int BANNER_WIDTH_PAD_IMAGE = 140; //图片或者Gif的拉伸的宽度
    public static final float BANNER_WIDTH_PAD_IMAGE_RATIO_VALUE = 124.4F;
    // ----------------------------------仅UI END--------------------------------

    public static final String SP_AD_INFO = "SP_AD_INFO";

    // ----------------------------------京东API START--------------------------------
    public static final String SP_AD_BUOY_SURPLUS_TIME = "SP_AD_BUOY_SURPLUS_FIRST_TIME"; //浮标广告首次剩余次数
    /**
     * Like the buoy key, this string value ends in _FIRST_TIME although the constant name does
     * not.
     */
    public static final String SP_AD_VIDEO_PATCH_SURPLUS_TIME = "SP_AD_VIDEO_PATCH_SURPLUS_FIRST_TIME";

    public static final int BANNER_WIDTH_JDAPI = 640;
    public static final int BANNER_HEIGHT_JDAPI = 100;

    public static final int VIDEO_PATCH_WIDTH_JDAPI = 690;
    public static final int VIDEO_PATCH_HEIGHT_JDAPI = 388;
    /**
     * 20 * 1000 evaluates to 20000.
     */
    public static final int VIDEO_PATCH_COUNTDOWN_TIME = 20 * 1000;

    public static final int SPLASH_WIDTH_JDAPI = 800;
    public static final int SPLASH_HEIGHT_JDAPI = 1450;
    // ----------------------------------京东API END--------------------------------


    // ----------------------------------京东API START--------------------------------
    public static final int INTERSTITIAL_WIDTH_JD = 300;
    public static final int INTERSTITIAL_HEIGHT_JD = 450;
    // ----------------------------------京东API END--------------------------------
}
