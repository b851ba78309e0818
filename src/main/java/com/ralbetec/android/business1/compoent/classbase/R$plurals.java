/*
 * Holds the single plurals resource id, under type byte 0x11 with entry 0x0002.
 */
package com.ralbetec.android.business1.compoent.classbase;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f110002;

  private R$plurals() {
  }
}
