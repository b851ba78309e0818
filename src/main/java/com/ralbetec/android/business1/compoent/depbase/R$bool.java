/*
 * Holds the int IDs of four boolean resources, all under type byte 0x05, for reading with
 * Resources.getBoolean.
 */
package com.ralbetec.android.business1.compoent.depbase;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int is_tablet = 0x7f050002;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050003;

  private R$bool() {
  }
}
