/*
 * Holds the developer-tool settings as plain fields: eight boolean switches, three domain strings
 * and one version string. Each field is read and written through its own accessor, with no
 * validation and no side effects on other fields. Booleans start as false and strings as null
 * until a setter runs, so readers must treat a null domain as not set.
 */
package com.ralbetec.android.develop.bean;

import com.ralbetec.android.mvp.BaseModel;

/**
 * 开发者测试工具的配置信息Bean
 */
public class DeveloperBean extends BaseModel {

  /**
   * 是开发者
   */
  private boolean isDeveloper;
  /**
   * 是否调试模式
   */
  private boolean isDebug;
  /**
   * 是否关闭XXT加密模式
   */
  private boolean isCloseXXTEncryptMode;
  /**
   * 是否显示日志相关
   */
  private boolean isShowAppLog;
  /**
   * These log switches, like the app log one, start false and are independent of each other and of
   * isDebug, since no setter touches another field.
   */
  private boolean isShowAdLog;
  private boolean isShowApiLog;
  private boolean isShowUmengLog;
  /**
   * 是否显示调试的广告数据
   */
  private boolean isShowDebugAdData;
  /**
   * 配置域名
   */
  private String appDomainUrl;
  /**
   * Like appDomainUrl, this is stored exactly as given, with no trimming, scheme check or
   * empty-string handling.
   */
  private String mediaDomainUrl;
  private String configDomainUrl;
  /**
   * 版本号
   */
  private String bcpAppVersion;

  /**
   * The setter for this flag is named setDeveloper, without the "is" prefix, and calling
   * setDeveloper(true) is what makes this return true.
   */
  public boolean isDeveloper() {
    return isDeveloper;
  }

  public void setDeveloper(boolean developer) {
    isDeveloper = developer;
  }

  public boolean isDebug() {
    return isDebug;
  }

  public void setDebug(boolean debug) {
    isDebug = debug;
  }

  public boolean isCloseXXTEncryptMode() {
    return isCloseXXTEncryptMode;
  }

  public void setCloseXXTEncryptMode(boolean closeXXTEncryptMode) {
    isCloseXXTEncryptMode = closeXXTEncryptMode;
  }

  public boolean isShowAppLog() {
    return isShowAppLog;
  }

  public void setShowAppLog(boolean showAppLog) {
    isShowAppLog = showAppLog;
  }

  public boolean isShowAdLog() {
    return isShowAdLog;
  }

  public void setShowAdLog(boolean showAdLog) {
    isShowAdLog = showAdLog;
  }

  public boolean isShowDebugAdData() {
    return isShowDebugAdData;
  }

  public void setShowDebugAdData(boolean showDebugAdData) {
    isShowDebugAdData = showDebugAdData;
  }

  public boolean isShowApiLog() {
    return isShowApiLog;
  }

  public void setShowApiLog(boolean showApiLog) {
    isShowApiLog = showApiLog;
  }

  public boolean isShowUmengLog() {
    return isShowUmengLog;
  }

  public void setShowUmengLog(boolean showUmengLog) {
    isShowUmengLog = showUmengLog;
  }

  public String getAppDomainUrl() {
    return appDomainUrl;
  }

  public void setAppDomainUrl(String appDomainUrl) {
    this.appDomainUrl = appDomainUrl;
  }

  public String getMediaDomainUrl() {
    return mediaDomainUrl;
  }

  public void setMediaDomainUrl(String mediaDomainUrl) {
    this.mediaDomainUrl = mediaDomainUrl;
  }

  public String getConfigDomainUrl() {
    return configDomainUrl;
  }

  public void setConfigDomainUrl(String configDomainUrl) {
    this.configDomainUrl = configDomainUrl;
  }

  public String getBcpAppVersion() {
    return bcpAppVersion;
  }

  public void setBcpAppVersion(String bcpAppVersion) {
    this.bcpAppVersion = bcpAppVersion;
  }
}
