/*
 * Holds a mutable title and description pair, built through the constructor and changeable through
 * its setters.
 */
package com.ralbetec.android.develop.bean;

import com.ralbetec.android.mvp.BaseModel;

/**
 * One device-init field (or config tree node): its key as title and its value as description.
 */
public class DeveloperDeviceInitInfoBean extends BaseModel {

  private String title;
  private String description;

  /**
   * Neither argument is checked; each field keeps the string it is given, and null is stored as
   * is.
   */
  public DeveloperDeviceInitInfoBean(String title, String description) {
    this.title = title;
    this.description = description;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
