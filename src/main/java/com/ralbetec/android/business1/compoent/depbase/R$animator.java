/*
 * Holds int constants naming animator resources, such as state-list animators and motion specs,
 * for code that loads them by ID, for example with AnimatorInflater.loadAnimator or
 * AnimatorInflater.loadStateListAnimator. Every value has 0x7f as its package byte and 0x02 as its
 * type byte, so only the low 16 bits tell the entries apart. Fields are ordered by name, and the
 * class keeps no state.
 */
package com.ralbetec.android.business1.compoent.depbase;

public final class R$animator {
  /**
   * The 0x02 type byte sets these apart from the 0x01 values in R$anim, so no ID in this class
   * equals one in that class.
   */
  public static final int design_appbar_state_list_animator = 0x7f020000;

  public static final int design_fab_hide_motion_spec = 0x7f020001;

  public static final int design_fab_show_motion_spec = 0x7f020002;

  public static final int fragment_close_enter = 0x7f020003;

  public static final int fragment_close_exit = 0x7f020004;

  public static final int fragment_fade_enter = 0x7f020005;

  public static final int fragment_fade_exit = 0x7f020006;

  public static final int fragment_open_enter = 0x7f020007;

  public static final int fragment_open_exit = 0x7f020008;

  /**
   * The entry index jumps from 0x0008 to 0x001e here, so the IDs are sorted by name but do not
   * form one unbroken range.
   */
  public static final int m3_appbar_state_list_animator = 0x7f02001e;

  public static final int m3_btn_elevated_btn_state_list_anim = 0x7f02001f;

  public static final int m3_btn_state_list_anim = 0x7f020020;

  public static final int m3_card_elevated_state_list_anim = 0x7f020021;

  public static final int m3_card_state_list_anim = 0x7f020022;

  public static final int m3_chip_state_list_anim = 0x7f020023;

  public static final int m3_elevated_chip_state_list_anim = 0x7f020024;

  public static final int m3_extended_fab_change_size_collapse_motion_spec = 0x7f020025;

  public static final int m3_extended_fab_change_size_expand_motion_spec = 0x7f020026;

  public static final int m3_extended_fab_hide_motion_spec = 0x7f020027;

  public static final int m3_extended_fab_show_motion_spec = 0x7f020028;

  public static final int m3_extended_fab_state_list_animator = 0x7f020029;

  public static final int mtrl_btn_state_list_anim = 0x7f02002a;

  public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02002b;

  public static final int mtrl_card_state_list_anim = 0x7f02002c;

  public static final int mtrl_chip_state_list_anim = 0x7f02002d;

  public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02002e;

  public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02002f;

  public static final int mtrl_extended_fab_hide_motion_spec = 0x7f020030;

  public static final int mtrl_extended_fab_show_motion_spec = 0x7f020031;

  public static final int mtrl_extended_fab_state_list_animator = 0x7f020032;

  public static final int mtrl_fab_hide_motion_spec = 0x7f020033;

  public static final int mtrl_fab_show_motion_spec = 0x7f020034;

  public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020035;

  public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020036;

  /**
   * Private constructor keeps the class a static-only table.
   */
  private R$animator() {
  }
}
