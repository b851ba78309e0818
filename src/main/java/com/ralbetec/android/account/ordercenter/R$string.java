/*
 * Maps string resource names to fixed int IDs, so code can refer to a string by a constant instead
 * of by its text. Each field is a compile-time constant, so uses are inlined into the classes that
 * read them, and the values must match the resource table packaged with the app. The IDs are meant
 * for lookups such as Context.getString, which return the text for the current locale.
 */
package com.ralbetec.android.account.ordercenter;

/**
 * Final, with only static fields and a private constructor, so it works purely as a namespace and
 * cannot be instantiated or subclassed.
 */
public final class R$string {
  /**
   * Every ID here shares the upper half 0x7f13, and the lower half rises in the same order as the
   * names: 0x7f130007 here, then 0x7f130008 for the next entry. So no two fields hold the same
   * value.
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
  public static final int account_center_no_net_tip = 0x7f130022;
  public static final int app_name = 0x7f130031;
  public static final int appbar_scrolling_view_behavior = 0x7f130032;
  public static final int base_project_id = 0x7f130036;
  public static final int bb_app_language = 0x7f130038;
  public static final int bottom_sheet_behavior = 0x7f130039;
  /**
   * These IDs, like the others, hold only a resource handle; the associated value is read at
   * runtime through the resource lookup and is not stored in this class.
   */
  public static final int business_product_id = 0x7f130049;
  public static final int business_secret_key = 0x7f13004a;
  public static final int business_xxtea_key = 0x7f13004b;
  public static final int cases_value_is_invalid = 0x7f130053;
  public static final int ch_code = 0x7f130054;
  public static final int ch_id = 0x7f130055;
  public static final int character_counter_content_description = 0x7f130056;
  public static final int character_counter_pattern = 0x7f130058;
  public static final int class_not_found = 0x7f130059;
  /**
   * An int ID is not the message itself; turning one of these into readable text needs a Context,
   * so code without one can keep the ID and resolve it later.
   */
  public static final int dbconfig_custom_error = 0x7f1300bf;
  public static final int dbconfig_file_format_error = 0x7f1300c0;
  public static final int dbconfig_file_parse_error = 0x7f1300c1;
  public static final int dbconfig_miss = 0x7f1300c2;
  public static final int dbname_is_empty_or_not_defined = 0x7f1300c3;
  public static final int fab_transformation_scrim_behavior = 0x7f130103;
  public static final int fab_transformation_sheet_behavior = 0x7f130104;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f130107;
  public static final int id_type_invalid_exception = 0x7f130109;
  public static final int init_sqlite_helper_error = 0x7f13010a;
  public static final int instantiation_exception = 0x7f13010b;
  public static final int mtrl_chip_close_icon_content_description = 0x7f13018e;
  public static final int order_center_search_order_tip = 0x7f1301c3;
  public static final int password_toggle_content_description = 0x7f1301c6;
  public static final int path_password_eye = 0x7f1301c7;
  public static final int path_password_eye_mask_strike_through = 0x7f1301c8;
  public static final int path_password_eye_mask_visible = 0x7f1301c9;
  public static final int path_password_strike_through = 0x7f1301ca;
  /**
   * Like every field here, it is static final int, so changing its value requires recompiling
   * every class that read it.
   */
  public static final int replaceable_shanyan_privacy_page_classname = 0x7f1301d9;
  public static final int save_failed = 0x7f1301e6;
  public static final int search_menu_title = 0x7f1301e8;
  public static final int sql_error = 0x7f1301fb;
  public static final int status_bar_notification_info_overflow = 0x7f13020d;
  public static final int table_does_not_exist = 0x7f13020f;
  public static final int token_type = 0x7f130211;
  public static final int update_conditions_exception = 0x7f130214;
  public static final int version_is_earlier_than_current = 0x7f130219;
  public static final int version_of_database_less_than_one = 0x7f13021a;
  public static final int write_permission_error = 0x7f13023f;
  public static final int wrong_field_type_for_associations = 0x7f130240;

  /**
   * Private, so the class is never instantiated; all access goes through the static constants.
   */
  private R$string() {}
}
