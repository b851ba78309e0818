/*
 * Supplies request headers for the current app's config calls, taking the product ID, XXTEA key
 * and secret key from ProjectConfig on every call rather than caching them. The encryption type is
 * chosen by EncryptHelper from this header, and appendOrEditParam adds the same fixed SDK version
 * entries as the nested product header.
 */
package com.ralbetec.android.config.library.head;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.EncryptHelper;

import encrypt.EncryptType;

import app.identity.ProjectConfig;

import java.util.Map;

@Keep
public class ConfigXXTeaHeader extends BaseHeader {

  public static final String CONFIG_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader";

  public void headerInject(Map<String, String> params) {

  }

  @Override
  public void appendOrEditParam(Map<String, String> map) {
    if (map != null) {
      map.put("SdkVerID", String.valueOf(-1));
      map.put("SdkVer", "3.0.2.0");
    }
  }

  @Override
  public String getXXteaKey() {
    return ProjectConfig.getXxteaKey();
  }

  @Override
  public String getProductID() {
    return String.valueOf(ProjectConfig.getProductId());
  }

  @Override
  public String getSecretKey() {
    return ProjectConfig.getSecretKey();
  }

  @Override
  public EncryptType getEncryptType() {
    return EncryptHelper.getEncryptType(this);
  }


}
