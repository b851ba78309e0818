/*
 * Drawable resource identifiers read as R.drawable fields; a private constructor stops instances,
 * leaving only the static constants.
 */
package com.ralbetec.jalnoren.recommend;

public final class R$drawable {
  public static final int common_feedback_bg = 2131230955;
  
  public static final int common_parent_center_timing_bg_select = 2131231015;
  
  public static final int common_parent_center_timing_bg_selected = 2131231016;
  
  public static final int common_parent_center_timing_bg_unselect = 2131231017;

  private R$drawable() {}
}
