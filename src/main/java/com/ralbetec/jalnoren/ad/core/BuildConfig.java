package com.ralbetec.jalnoren.ad.core;

/**
 * The type Build config.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ralbetec.jalnoren.ad.core";
  public static final String BUILD_TYPE = "release";

  // Field from default config.
  /**
   * The constant DEMO_MODE.
   */
  public static final boolean DEMO_MODE = false;
  /**
   * The constant is_release.
   */
  public static final boolean is_release = false;
  /**
   * 编译时间<br/>
   * The constant build_time.
   */
  public static final String build_time = "2024-08-30 15:07:10";
  /**
   * 版本描述信息<br/>
   * The constant sdkVersionName.
   */
  public static final String sdkVersionName = "2.1.3.1";
/**
 * 当前git commit<br/>
 * The constant git_commit.
 */
public static final String git_commit = "47dcea868561a8b6599843b6a8fa212eab437822";
/**
 * 当前git分支<br/>
 * The constant git_branch.
 */
public static final String git_branch = "develop-2.1.3.1";
/**
 * 最后一次更新时间<br/>
 * The constant last_update_time.
 */
public static final String last_update_time = "'2024-08-30_15:06'";
/**
 * 版本号<br/>
 * The constant SDK_VERSION.
 */
public static final String SDK_VERSION = "1.0.0";
  /**
   * The constant SDK_VERSION_CODE.
   */
  public static final int SDK_VERSION_CODE = 2010301;
  /**
   * 是否启用minify功能<br/>
   * The constant MINIFY_ENABLED.
   */
  public static final boolean MINIFY_ENABLED = false;
}
