/*
 * Dimension resource IDs for the search module's keyboard, result video items, history words and
 * layout widths. Code passes an ID to Resources, for example getDimensionPixelSize, to get the
 * size in pixels for the current screen.
 */
package com.ralbetec.jalnoren.ott.search;

public final class R$dimen {
  public static final int search_associate_part_width = 0x7f070c78;
  public static final int search_item_history_margin_right = 0x7f070c79;
  public static final int search_item_history_padding_horizontal = 0x7f070c7a;
  public static final int search_item_history_padding_vertical = 0x7f070c7b;
  public static final int search_item_video_height = 0x7f070c7c;
  public static final int search_item_video_width = 0x7f070c7d;
  public static final int search_keyboard_extra_button_height = 0x7f070c7e;
  public static final int search_keyboard_height = 0x7f070c7f;
  public static final int search_keyboard_key_size = 0x7f070c80;
  public static final int search_keyboard_margin_horizontal = 0x7f070c81;
  public static final int search_part_keyboard_width = 0x7f070c82;

  private R$dimen() {}
}
