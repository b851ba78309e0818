/*
 * Constant keys and API host addresses for the privacy module; BBPrivacyImpl.getBaseUrl picks one
 * host by environment, and the displayed-version key stores which protocol version was last
 * recorded as shown.
 */
package com.ralbetec.android.privacy.library;

/**
 * 使用隐私助手的大部分参数
 */
public class PrivacyConstants {
    /**
     * SharedPreferences 文件名
     */
    public static final String SPF_PRIVACY_NAME = "spf_privacy_name";

    /**
     * 接口API地址 [测试]
     */
    public static final String API_HOST_TEST = "https://udb.staging.platform.example/";
    /**
     * 接口API地址 [开发]
     */
    public static final String API_HOST_DEV = "https://udb.development.platform.example/";
    /**
     * 接口API地址[正式]
     */
    public static final String API_HOST_RELEASE = "https://udb.example/";


    public static final String SPF_PRIVACY_LATEST_VERSION_SHOWED     = "spf_privacy_latest_version_showed";
    public static final String SPF_PRIVACY_DISPLAY_VERSION_SHOWED     = "spf_privacy_display_version_showed";
}
