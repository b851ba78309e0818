/*
 * Color resource IDs for the search module, passed to Android resource lookups to get the actual
 * color values.
 */
package com.ralbetec.jalnoren.ott.search;

public final class R$color {
  public static final int search_action_search_bg_color = 0x7f0603b8;
  public static final int search_associate_word_color = 0x7f0603b9;
  public static final int search_main_bg_color = 0x7f0603ba;

  private R$color() {}
}
