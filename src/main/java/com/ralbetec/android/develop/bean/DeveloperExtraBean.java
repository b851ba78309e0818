/*
 * Pairs a description and a detail text with an opened flag. Equality is decided by the two texts
 * alone, so two entries with the same texts but different flags count as equal.
 */
package com.ralbetec.android.develop.bean;

import android.text.TextUtils;

import com.ralbetec.android.mvp.BaseModel;

public class DeveloperExtraBean extends BaseModel {

  private String description;
  private String detail;
  private boolean isOpened;

  /**
   * isOpened stays false with this constructor.
   */
  public DeveloperExtraBean(String description, String detail) {
    this.description = description;
    this.detail = detail;
  }

  public DeveloperExtraBean(String description, String detail,
      boolean isOpened) {
    this.description = description;
    this.detail = detail;
    this.isOpened = isOpened;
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

  public boolean isOpened() {
    return isOpened;
  }

  public void setOpened(boolean opened) {
    isOpened = opened;
  }

  @Override
  public boolean equals(Object target) {
    // Equality needs a non-empty description and detail on this instance; otherwise the result is
    // false, even when the object is compared with itself.
    if (target instanceof DeveloperExtraBean && !TextUtils.isEmpty(description)
        && !TextUtils.isEmpty(detail)) {
      DeveloperExtraBean extraBean = (DeveloperExtraBean) target;
      if (description.equals(extraBean.description) &&
          detail.equals(extraBean.detail)) {
        return true;
      }
    }
    return false;
  }
}
