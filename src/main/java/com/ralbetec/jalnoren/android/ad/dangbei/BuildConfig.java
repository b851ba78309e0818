package com.ralbetec.jalnoren.android.ad.dangbei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.android.ad.dangbei";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 514;
  public static final String VERSION_NAME = "5.1.4";

  public static final String BASE_URL = "https://showapi.example/";
  public static final boolean LOG_DEBUG = false;
}
