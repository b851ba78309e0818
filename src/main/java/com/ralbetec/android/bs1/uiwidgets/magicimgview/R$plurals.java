/*
 * Holds one resource ID, type 0x11 and entry 2 in package 0x7f, used to look up a plurals
 * resource.
 */
package com.ralbetec.android.bs1.uiwidgets.magicimgview;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f110002;

  private R$plurals() {}
}
