/*
 * Holds the single plurals resource ID, under type byte 0x11, for reading with
 * Resources.getQuantityString.
 */
package com.ralbetec.android.business1.compoent.depbase;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f110002;

  private R$plurals() {
  }
}
