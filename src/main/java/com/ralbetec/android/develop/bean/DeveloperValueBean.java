/*
 * Describes a numeric setting made of description and detail texts, a unit label, an opened flag
 * and a long value. As in the extra bean, equality compares only description and detail and
 * ignores unit, value and flag.
 */
package com.ralbetec.android.develop.bean;

import android.text.TextUtils;

import com.ralbetec.android.mvp.BaseModel;

public class DeveloperValueBean extends BaseModel {

  private String description;
  private String detail;
  private String unit;
  private boolean isOpened;
  private long value;

  /**
   * value starts at 0 and isOpened at false until their setters run.
   */
  public DeveloperValueBean(String description, String detail,
      String unit) {
    this.description = description;
    this.detail = detail;
    this.unit = unit;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public long getValue() {
    return value;
  }

  public void setValue(long value) {
    this.value = value;
  }

  public boolean isOpened() {
    return isOpened;
  }

  public void setOpened(boolean opened) {
    isOpened = opened;
  }

  @Override
  public boolean equals(Object target) {
    // An empty or null description or detail on this side makes the result false for every target,
    // this object included.
    if (target instanceof DeveloperValueBean && !TextUtils.isEmpty(description)
        && !TextUtils.isEmpty(detail)) {
      DeveloperValueBean valueBean = (DeveloperValueBean) target;
      if (description.equals(valueBean.description) &&
          detail.equals(valueBean.detail)) {
        return true;
      }
    }
    return false;
  }
}
