/*
 * Names four resource IDs of type 0x05 in package 0x7f, entries 0 to 3, each used to look up a
 * boolean resource.
 */
package com.ralbetec.android.bs1.uiwidgets.magicimgview;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f050000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

  public static final int is_tablet = 0x7f050002;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f050003;

  private R$bool() {}
}
