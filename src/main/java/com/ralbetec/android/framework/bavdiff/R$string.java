/*
 * Holds integer identifiers for string resources, handed to calls such as Context.getString or
 * Resources.getText, which return the text for the current configuration. All share the 0x7f13
 * prefix, 0x13 being the type byte, and values rise with declaration order.
 */
package com.ralbetec.android.framework.bavdiff;

public final class R$string {
  /**
   * Example: 0x7f130007 gives entry index 7, so the first string field here does not start at
   * entry zero.
   */
  public static final int abc_action_bar_home_description = 0x7f130007;

  public static final int abc_action_bar_up_description = 0x7f130008;

  public static final int abc_action_menu_overflow_description = 0x7f130009;

  public static final int abc_action_mode_done = 0x7f13000a;

  public static final int abc_activity_chooser_view_see_all = 0x7f13000b;

  public static final int abc_activitychooserview_choose_application = 0x7f13000c;

  public static final int abc_capital_off = 0x7f13000d;

  public static final int abc_capital_on = 0x7f13000e;

  public static final int abc_menu_alt_shortcut_label = 0x7f13000f;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f130010;

  public static final int abc_menu_delete_shortcut_label = 0x7f130011;

  public static final int abc_menu_enter_shortcut_label = 0x7f130012;

  public static final int abc_menu_function_shortcut_label = 0x7f130013;

  public static final int abc_menu_meta_shortcut_label = 0x7f130014;

  public static final int abc_menu_shift_shortcut_label = 0x7f130015;

  public static final int abc_menu_space_shortcut_label = 0x7f130016;

  public static final int abc_menu_sym_shortcut_label = 0x7f130017;

  public static final int abc_prepend_shortcut_label = 0x7f130018;

  public static final int abc_search_hint = 0x7f130019;

  public static final int abc_searchview_description_clear = 0x7f13001a;

  public static final int abc_searchview_description_query = 0x7f13001b;

  public static final int abc_searchview_description_search = 0x7f13001c;

  public static final int abc_searchview_description_submit = 0x7f13001d;

  public static final int abc_searchview_description_voice = 0x7f13001e;

  public static final int abc_shareactionprovider_share_with = 0x7f13001f;

  public static final int abc_shareactionprovider_share_with_application = 0x7f130020;

  public static final int abc_toolbar_collapse_description = 0x7f130021;

  /**
   * The call notification strings begin at entry 0x4c, 76 decimal, after a jump from 0x21, so
   * their IDs cannot be counted on from the fields above.
   */
  public static final int call_notification_answer_action = 0x7f13004c;

  public static final int call_notification_answer_video_action = 0x7f13004d;

  public static final int call_notification_decline_action = 0x7f13004e;

  public static final int call_notification_hang_up_action = 0x7f13004f;

  public static final int call_notification_incoming_text = 0x7f130050;

  public static final int call_notification_ongoing_text = 0x7f130051;

  public static final int call_notification_screening_text = 0x7f130052;

  /**
   * A switch on a resource ID can use these constants as case labels only while each field keeps a
   * distinct value, since two names sharing a value would make the labels clash.
   */
  public static final int search_menu_title = 0x7f1301e8;

  public static final int status_bar_notification_info_overflow = 0x7f13020d;

  /**
   * Private constructor keeps the class from being instantiated.
   */
  private R$string() {}
}
