/*
 * Drawable resource IDs for the search screens' icons, backgrounds and selectors, resolved through
 * Android resource lookups when views set their images or backgrounds.
 */
package com.ralbetec.jalnoren.ott.search;

public final class R$drawable {
  public static final int search_action_bg = 0x7f080356;
  public static final int search_action_extra_button_selector = 0x7f080357;
  public static final int search_icon_backspace = 0x7f080358;
  public static final int search_icon_clear = 0x7f080359;
  public static final int search_icon_search_action = 0x7f08035a;
  public static final int search_icon_title = 0x7f08035b;
  public static final int search_keyboard_selector = 0x7f08035c;
  public static final int search_result_empty = 0x7f08035d;

  /**
   * The private constructor allows no instances, so only the constants are used.
   */
  private R$drawable() {}
}
