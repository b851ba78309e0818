/*
 * String resource IDs for the search hint and two set labels, read through getString.
 */
package com.ralbetec.jalnoren.ott.search;

public final class R$string {
  public static final int search_action_hint = 0x7f1301e7;
  public static final int search_set_full = 0x7f1301e9;
  public static final int search_set_update = 0x7f1301ea;

  private R$string() {}
}
