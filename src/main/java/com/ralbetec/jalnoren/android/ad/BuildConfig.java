package com.ralbetec.jalnoren.android.ad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.android.ad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 513;
  public static final String VERSION_NAME = "5.1.3";
  public static final boolean LOG_DEBUG = false;
  public static final String BASE_URL = "https://showapi.example/";
}
