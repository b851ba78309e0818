/*
 * Layout resource IDs for the search activity, its recommend and result fragments, list item rows,
 * the keyboard parts and the recommend headers. Code inflates them with a LayoutInflater or passes
 * them to setContentView.
 */
package com.ralbetec.jalnoren.ott.search;

public final class R$layout {
  public static final int search_activity = 0x7f0e0155;
  public static final int search_fragment_recommend = 0x7f0e0156;
  public static final int search_fragment_result = 0x7f0e0157;
  public static final int search_item_associate = 0x7f0e0158;
  public static final int search_item_history_word = 0x7f0e0159;
  public static final int search_item_keyboard = 0x7f0e015a;
  public static final int search_item_result_title = 0x7f0e015b;
  public static final int search_item_topic = 0x7f0e015c;
  public static final int search_item_video = 0x7f0e015d;
  /**
   * References must use search_keybord_layout and search_recomend_header_empty exactly as spelled
   * here.
   */
  public static final int search_keybord_layout = 0x7f0e015e;
  public static final int search_part_keyboard = 0x7f0e015f;
  public static final int search_recomend_header_empty = 0x7f0e0160;
  public static final int search_recommend_header_history = 0x7f0e0161;

  private R$layout() {}
}
