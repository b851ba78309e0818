/*
 * Shared constants for the global config module: a log tag, release and test server URLs built
 * from a base plus the config path, integer codes for dialog and package types, and string codes
 * for targets and dialog actions. Every field except TAG is final.
 */
package com.ralbetec.jalnoren.config.base;

/**
 * 静态变量
 *
 */
public class Constants {
    /**
     * TAG is not final, so any code can change the tag used for logging.
     */
    public static String TAG = "GlobalConfig";//for log
    //正式环境全局配置基础URL
    public static final String RELEASE_BASE_URL = "https://api-config.example";
    //正式环境全局配置URL
    public static final String RELEASE_BASE_CONFIG_URL = RELEASE_BASE_URL + "/AppConfig/GetConfig";

    /**
     * The three dialog types are distinct values from 1 to 3.
     */
    public static final int DIALOG_TYPE_UPDATE = 1;//软件更新
    public static final int DIALOG_TYPE_GRAY = 2;//灰度发布
    public static final int DIALOG_TYPE_COMMENT = 3;//市场评分

    public static final String TARGET_COMMENT = "TargetComment";//先评论
    public static final String TARGERT_INNER_URL = "TargertInnerURL";//下载包内部的应用
    public static final String TARGERT_OUT_URL = "TargertOutURl";//下载url应用（setting指定Url）

    public static final int PACKAGE_TYPE_STORY = 1;

    public static final int PACKAGE_TYPE_SONG = 2;//此值为 1、讲故事  2、宝宝学唐诗    3、宝宝玩时光机
    public static final int PACKAGE_TYPE_TIME = 3;

    public static final String MANDATORY_UPDATE = "MandatoryUpdate";//强制更新
    public static final String SOFT_UPDATE = "SoftUpdate";//软件更新
    public static final String CLOSE_DIALOG = "CloseDialog";//关闭弹框
    public static final String NO_REMIND = "NoRemind";//不再提醒
    public static final String FEEDBACK = "Feedback";//意见反馈
    // Dev环境全局配置基础URL
    public static final String DEFAULT_BASE_URL = "http://test.api-config.example/";
    public static final String DEBUG_BASE_URL = "http://test.api-config.example";
    public static final String DEFAULT_CONFIG_URL = "/AppConfig/GetConfig";

    /**
     * DEBUG_BASE_URL has no trailing slash and DEFAULT_CONFIG_URL starts with one, so the join
     * yields a single separator and the same path as the release config URL.
     */
    public static final String DEBUG_BASE_CONFIG_URL = DEBUG_BASE_URL + DEFAULT_CONFIG_URL;

    public static final String APP_VERSION_CODE = "app_version_code";

}
