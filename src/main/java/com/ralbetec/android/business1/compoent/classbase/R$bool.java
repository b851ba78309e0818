/*
 * Resource ids for boolean resources, all under type byte 0x05.
 */
package com.ralbetec.android.business1.compoent.classbase;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int is_tablet = 0x7f050002;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050003;

  /**
   * Set in the static block, so this is not a compile-time constant: callers read it at run time
   * and cannot use it as a switch case label.
   */
  public static final int replaceable_bool_head_title_style_bold;

  static {
    replaceable_bool_head_title_style_bold = 0x7f050004;
  }

  private R$bool() {
  }
}
