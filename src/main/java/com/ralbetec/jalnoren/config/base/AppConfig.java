/*
 * Holds the store name and key strings under which update, market comment and gray release
 * reminder state are kept, plus a list of module application class names. All fields are static,
 * and only moduleApps can be reassigned.
 */
package com.ralbetec.jalnoren.config.base;

public class AppConfig {
    private static final String ConfigApp = "com.ralbetec.jalnoren.config.ConfigApplication";

    public static final String SP_APPCONFIG = "appGlobalConfig";

    public static final String SP_KEY_SOFT_UPDATE_ISREMIND = "SoftUpdateIsRemind";
    public static final String SP_KEY_SOFT_UPDATE_REMIND_VER = "SoftUpdateRemindVer";


    public static final String SP_KEY_MARKET_COMMENT_REMIND_THIS_TIME = "marketCommentRemindThisTime";
    public static final String SP_KEY_MARKET_COMMENT_REMIND_VER = "marketCommentRemindVer";
    public static final String SP_KEY_MARKET_COMMENT_REMIND_TIMES = "marketCommentRemindTimes";
    public static final String SP_KEY_MARKET_COMMENT_ISREMIND = "marketCommentIsRemind";

    public static final String SP_KEY_GRAY_RELEASE_REMIND_VER = "grayReleaseRemindVer";
    public static final String SP_KEY_GRAY_RELEASE_REMIND_TIMES = "grayReleaseRemindTimes";
    public static final String SP_KEY_GRAY_RELEASE_PERCENT = "grayReleasePercent";
    public static final String SP_KEY_GRAY_RELEASE_PERCENT_VALUE = "grayReleasePercentValue";
    public static final String SP_KEY_GRAY_RELEASE_ISREMIND = "grayReleaseIsRemind";


    /**
     * Contains one entry, the same class name string as the private ConfigApp constant, and any
     * code can replace the array.
     */
    public static String[] moduleApps = {"com.ralbetec.jalnoren.config.ConfigApplication"};

}
