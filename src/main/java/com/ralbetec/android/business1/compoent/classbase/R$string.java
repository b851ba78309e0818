/*
 * Gives each string resource name a fixed int ID as a public static final field, which can be
 * passed to Android lookups such as Context.getString or Resources.getString to fetch the text at
 * run time. The fields are constants only: there is no shared mutable state, no setup and no call
 * order to respect, and the class cannot be instantiated. Each value is larger than the one above
 * it, so no two names share an ID. An ID works only while it equals the one the app's packed
 * resource table holds for that entry; otherwise a lookup returns another entry's text or throws
 * Resources.NotFoundException.
 */
package com.ralbetec.android.business1.compoent.classbase;

/** @noinspection all*/
public final class R$string {
  /**
   * Private and empty, so code outside cannot create an instance and, with the class also final,
   * cannot extend it; every member is static, so callers read the IDs as R$string.name without any
   * object.
   */
  private R$string() {
  }

  /**
   * Lowest value in the class, 2131951616. The next field, abc_action_bar_home_description, is
   * 2131951623, 7 higher, so the IDs are not consecutive: code must never derive one entry's ID by
   * adding to or subtracting from another's, and should always name the field it needs.
   */
  public static final int CHANNEL_CODE = 2131951616;

  /**
   * Because each field is static final with a constant initializer, it is a constant variable
   * under Java's rules, and the compiler copies the number, here 2131951623, into every class that
   * reads it. A changed value here therefore reaches other classes only when they are recompiled
   * too; until then they keep the old number.
   */
  public static final int abc_action_bar_home_description = 2131951623;

  public static final int abc_action_bar_up_description = 2131951624;

  public static final int abc_action_menu_overflow_description = 2131951625;

  public static final int abc_action_mode_done = 2131951626;

  public static final int abc_activity_chooser_view_see_all = 2131951627;

  public static final int abc_activitychooserview_choose_application = 2131951628;

  public static final int abc_capital_off = 2131951629;

  public static final int abc_capital_on = 2131951630;

  public static final int abc_menu_alt_shortcut_label = 2131951631;

  public static final int abc_menu_ctrl_shortcut_label = 2131951632;

  public static final int abc_menu_delete_shortcut_label = 2131951633;

  public static final int abc_menu_enter_shortcut_label = 2131951634;

  public static final int abc_menu_function_shortcut_label = 2131951635;

  public static final int abc_menu_meta_shortcut_label = 2131951636;

  public static final int abc_menu_shift_shortcut_label = 2131951637;

  public static final int abc_menu_space_shortcut_label = 2131951638;

  public static final int abc_menu_sym_shortcut_label = 2131951639;

  public static final int abc_prepend_shortcut_label = 2131951640;

  /**
   * Constant variables can also serve as case labels in a switch on a resource ID; since every
   * value in this class differs from every other, two labels taken from here never clash, as with
   * 2131951641 here and 2131951642 for abc_searchview_description_clear.
   */
  public static final int abc_search_hint = 2131951641;

  public static final int abc_searchview_description_clear = 2131951642;

  public static final int abc_searchview_description_query = 2131951643;

  public static final int abc_searchview_description_search = 2131951644;

  public static final int abc_searchview_description_submit = 2131951645;

  public static final int abc_searchview_description_voice = 2131951646;

  public static final int abc_shareactionprovider_share_with = 2131951647;

  public static final int abc_shareactionprovider_share_with_application = 2131951648;

  public static final int abc_toolbar_collapse_description = 2131951649;

  /**
   * 2131951650 sits directly above abc_toolbar_collapse_description at 2131951649, yet
   * androidx_startup below it jumps to 2131951664, 14 higher; gap widths vary from entry to entry,
   * so neither the number of fields nor the spacing of values can be inferred from any one pair.
   */
  public static final int account_center_no_net_tip = 2131951650;

  public static final int androidx_startup = 2131951664;

  public static final int app_name = 2131951665;

  public static final int appbar_scrolling_view_behavior = 2131951666;

  public static final int base_project_id = 2131951670;

  public static final int base_video_memory_dialog_title = 2131951671;

  public static final int bb_app_language = 2131951672;

  public static final int bottom_sheet_behavior = 2131951673;

  public static final int bottomsheet_action_collapse = 2131951674;

  public static final int bottomsheet_action_expand = 2131951675;

  public static final int bottomsheet_action_expand_halfway = 2131951676;

  public static final int bottomsheet_drag_handle_clicked = 2131951677;

  public static final int bottomsheet_drag_handle_content_description = 2131951678;

  /**
   * 2131951689 lies 11 above bottomsheet_drag_handle_content_description at 2131951678, and the
   * two fields after it take 2131951690 and 2131951691; adjacent numbers are still separate
   * entries, so passing a neighbour's ID by mistake yields that neighbour's text rather than an
   * error.
   */
  public static final int business_product_id = 2131951689;

  /**
   * Like every field here this holds only the ID, 2131951690, and none of the text; the string
   * itself is read from the resource table at run time, so whatever it contains is not visible in
   * this class.
   */
  public static final int business_secret_key = 2131951690;

  public static final int business_xxtea_key = 2131951691;

  public static final int call_notification_answer_action = 2131951692;

  public static final int call_notification_answer_video_action = 2131951693;

  public static final int call_notification_decline_action = 2131951694;

  public static final int call_notification_hang_up_action = 2131951695;

  public static final int call_notification_incoming_text = 2131951696;

  public static final int call_notification_ongoing_text = 2131951697;

  public static final int call_notification_screening_text = 2131951698;

  public static final int cases_value_is_invalid = 2131951699;

  /**
   * ch_code at 2131951700 and ch_id at 2131951701 are the same kind of int as the rest; the field
   * name is what Java source compiles against, while a run-time lookup uses only the number.
   */
  public static final int ch_code = 2131951700;

  public static final int ch_id = 2131951701;

  public static final int character_counter_content_description = 2131951702;

  public static final int character_counter_overflowed_content_description = 2131951703;

  public static final int character_counter_pattern = 2131951704;

  public static final int class_not_found = 2131951705;

  public static final int clear_text_end_icon_content_description = 2131951706;

  /**
   * The field name keeps the commen spelling as it stands; renaming the field leaves the ID
   * 2131951707 untouched, but every source that reads it must change in step or it stops
   * compiling.
   */
  public static final int commen_parent_check_app_count = 2131951707;

  public static final int commen_parent_check_app_identity = 2131951708;

  public static final int commen_parent_check_app_to_setting = 2131951709;

  public static final int commen_parent_check_delete = 2131951710;

  public static final int commen_parent_check_download_4G = 2131951711;

  public static final int commen_parent_check_download_warning = 2131951712;

  public static final int commen_parent_check_memory = 2131951713;

  public static final int commen_parent_check_video_play_4G = 2131951714;

  public static final int commen_parent_check_video_play_warning = 2131951715;

  public static final int common_action_open_appstore_fail = 2131951716;

  public static final int common_action_open_browser_fail = 2131951717;

  /**
   * common_age_1, common_age_3, common_age_4 and common_age_5 take the consecutive IDs 2131951718
   * to 2131951721, so the digit in a name is not an offset: with a base of 2131951717, adding 3
   * gives 2131951720, which is common_age_4, not common_age_3.
   */
  public static final int common_age_1 = 2131951718;

  public static final int common_age_3 = 2131951719;

  public static final int common_age_4 = 2131951720;

  public static final int common_age_5 = 2131951721;

  public static final int common_age_all = 2131951722;

  public static final int common_age_unknown = 2131951723;

  public static final int common_app_name = 2131951724;

  public static final int common_app_no_found = 2131951725;

  public static final int common_back = 2131951726;

  public static final int common_base_footer_no_more_data = 2131951727;

  public static final int common_cancel = 2131951728;

  public static final int common_confirm = 2131951729;

  public static final int common_data_empty_exception = 2131951730;

  public static final int common_dialog_force_update = 2131951731;

  public static final int common_distance_dialog_no_remaind = 2131951732;

  public static final int common_download_add_system_download = 2131951733;

  public static final int common_download_check_download_apk = 2131951734;

  public static final int common_download_check_download_apk_again = 2131951735;

  public static final int common_download_system_download = 2131951736;

  public static final int common_download_text_enter = 2131951737;

  public static final int common_download_text_state_download = 2131951738;

  public static final int common_download_text_state_downloading = 2131951739;

  public static final int common_download_text_state_error = 2131951740;

  public static final int common_download_text_state_error_apk = 2131951741;

  public static final int common_download_text_state_error_long = 2131951742;

  public static final int common_download_text_state_error_net = 2131951743;

  public static final int common_download_text_state_go_ahead = 2131951744;

  public static final int common_download_text_state_installation = 2131951745;

  public static final int common_download_text_state_open = 2131951746;

  public static final int common_download_text_state_pause = 2131951747;

  public static final int common_download_text_state_paused = 2131951748;

  public static final int common_download_text_state_update = 2131951749;

  public static final int common_download_text_state_wait = 2131951750;

  public static final int common_download_text_state_waiting = 2131951751;

  public static final int common_empty = 2131951752;

  public static final int common_error_view_refresh = 2131951753;

  public static final int common_fetch_data_error = 2131951754;

  public static final int common_flow_download_hint = 2131951755;

  public static final int common_flow_download_toast = 2131951756;

  public static final int common_jump_fail = 2131951757;

  public static final int common_load_end = 2131951758;

  public static final int common_load_failed = 2131951759;

  public static final int common_loading = 2131951760;

  public static final int common_manager_clear = 2131951761;

  public static final int common_memory_dialog_confirm = 2131951762;

  public static final int common_memory_dialog_title = 2131951763;

  public static final int common_net_exception = 2131951764;

  public static final int common_no_huawei_appstore = 2131951765;

  public static final int common_no_install = 2131951766;

  public static final int common_no_net = 2131951767;

  /**
   * 2131951769 is 2 above common_no_net at 2131951767, so even a run of similar names can skip a
   * value; code that needs several of these entries should list their fields explicitly rather
   * than walk a number range.
   */
  public static final int common_no_oppo_appstore = 2131951769;

  public static final int common_no_vivo_appstore = 2131951770;

  public static final int common_not_net_load = 2131951771;

  /**
   * 2131951798 follows common_not_net_load at 2131951771, a step of 27, the widest within the
   * common_ fields; the three common_residue_memory_insufficient fields then take 2131951798 to
   * 2131951800 in action, content, title order.
   */
  public static final int common_residue_memory_insufficient_action = 2131951798;

  public static final int common_residue_memory_insufficient_content = 2131951799;

  public static final int common_residue_memory_insufficient_title = 2131951800;

  public static final int common_server_exception = 2131951801;

  public static final int common_try = 2131951802;

  public static final int common_try_other = 2131951803;

  public static final int common_update_info = 2131951804;

  public static final int common_week_net_exception = 2131951806;

  public static final int dbconfig_custom_error = 2131951807;

  public static final int dbconfig_file_format_error = 2131951808;

  public static final int dbconfig_file_parse_error = 2131951809;

  public static final int dbconfig_miss = 2131951810;

  public static final int dbname_is_empty_or_not_defined = 2131951811;

  /**
   * 2131951818 is 7 above dbname_is_empty_or_not_defined at 2131951811, the same step as the one
   * after CHANNEL_CODE; equal gaps in different places carry nothing a caller can rely on.
   */
  public static final int error_a11y_label = 2131951818;

  public static final int error_icon_content_description = 2131951819;

  /**
   * 2131951874 is 55 above error_icon_content_description at 2131951819, the largest step in this
   * class; a loop from the lowest to the highest ID would pass many numbers that match none of
   * these fields, so it cannot stand in for naming them.
   */
  public static final int exposed_dropdown_menu_content_description = 2131951874;

  public static final int fab_transformation_scrim_behavior = 2131951875;

  public static final int fab_transformation_sheet_behavior = 2131951876;

  public static final int hide_bottom_view_on_scroll_behavior = 2131951879;

  public static final int icon_content_description = 2131951880;

  public static final int id_type_invalid_exception = 2131951881;

  public static final int init_sqlite_helper_error = 2131951882;

  public static final int instantiation_exception = 2131951883;

  public static final int item_view_role_description = 2131951884;

  /**
   * 2131951936 is 52 above item_view_role_description at 2131951884, the second largest step; the
   * fifteen m3_ fields then run without a break to 2131951950.
   */
  public static final int m3_ref_typeface_brand_medium = 2131951936;

  public static final int m3_ref_typeface_brand_regular = 2131951937;

  public static final int m3_ref_typeface_plain_medium = 2131951938;

  public static final int m3_ref_typeface_plain_regular = 2131951939;

  public static final int m3_sys_motion_easing_emphasized = 2131951940;

  public static final int m3_sys_motion_easing_emphasized_accelerate = 2131951941;

  public static final int m3_sys_motion_easing_emphasized_decelerate = 2131951942;

  public static final int m3_sys_motion_easing_emphasized_path_data = 2131951943;

  public static final int m3_sys_motion_easing_legacy = 2131951944;

  public static final int m3_sys_motion_easing_legacy_accelerate = 2131951945;

  public static final int m3_sys_motion_easing_legacy_decelerate = 2131951946;

  public static final int m3_sys_motion_easing_linear = 2131951947;

  public static final int m3_sys_motion_easing_standard = 2131951948;

  public static final int m3_sys_motion_easing_standard_accelerate = 2131951949;

  public static final int m3_sys_motion_easing_standard_decelerate = 2131951950;

  /**
   * Starts at 2131951954, 4 above the last m3_ field; the twenty-two material_ fields then run
   * consecutively to material_timepicker_text_input_mode_description at 2131951975.
   */
  public static final int material_clock_display_divider = 2131951954;

  public static final int material_clock_toggle_content_description = 2131951955;

  public static final int material_hour_24h_suffix = 2131951956;

  public static final int material_hour_selection = 2131951957;

  public static final int material_hour_suffix = 2131951958;

  public static final int material_minute_selection = 2131951959;

  public static final int material_minute_suffix = 2131951960;

  public static final int material_motion_easing_accelerated = 2131951961;

  public static final int material_motion_easing_decelerated = 2131951962;

  public static final int material_motion_easing_emphasized = 2131951963;

  public static final int material_motion_easing_linear = 2131951964;

  public static final int material_motion_easing_standard = 2131951965;

  public static final int material_slider_range_end = 2131951966;

  public static final int material_slider_range_start = 2131951967;

  public static final int material_slider_value = 2131951968;

  public static final int material_timepicker_am = 2131951969;

  public static final int material_timepicker_clock_mode_description = 2131951970;

  public static final int material_timepicker_hour = 2131951971;

  public static final int material_timepicker_minute = 2131951972;

  public static final int material_timepicker_pm = 2131951973;

  public static final int material_timepicker_select_time = 2131951974;

  public static final int material_timepicker_text_input_mode_description = 2131951975;

  public static final int modulebase_replaceable_default_channel_value = 2131951976;

  public static final int mr_button_content_description = 2131951977;

  public static final int mr_cast_button_connected = 2131951978;

  public static final int mr_cast_button_connecting = 2131951979;

  public static final int mr_cast_button_disconnected = 2131951980;

  public static final int mr_cast_dialog_title_view_placeholder = 2131951981;

  public static final int mr_chooser_searching = 2131951982;

  public static final int mr_chooser_title = 2131951983;

  public static final int mr_controller_album_art = 2131951984;

  public static final int mr_controller_casting_screen = 2131951985;

  public static final int mr_controller_close_description = 2131951986;

  public static final int mr_controller_collapse_group = 2131951987;

  public static final int mr_controller_disconnect = 2131951988;

  public static final int mr_controller_expand_group = 2131951989;

  public static final int mr_controller_no_info_available = 2131951990;

  public static final int mr_controller_no_media_selected = 2131951991;

  public static final int mr_controller_pause = 2131951992;

  public static final int mr_controller_play = 2131951993;

  public static final int mr_controller_stop = 2131951994;

  public static final int mr_controller_stop_casting = 2131951995;

  public static final int mr_controller_volume_slider = 2131951996;

  public static final int mr_dialog_default_group_name = 2131951997;

  public static final int mr_dialog_groupable_header = 2131951998;

  public static final int mr_dialog_transferable_header = 2131951999;

  public static final int mr_system_route_name = 2131952000;

  public static final int mr_user_route_category_name = 2131952001;

  public static final int mtrl_badge_numberless_content_description = 2131952002;

  public static final int mtrl_checkbox_button_icon_path_checked = 2131952003;

  public static final int mtrl_checkbox_button_icon_path_group_name = 2131952004;

  public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131952005;

  public static final int mtrl_checkbox_button_icon_path_name = 2131952006;

  public static final int mtrl_checkbox_button_path_checked = 2131952007;

  public static final int mtrl_checkbox_button_path_group_name = 2131952008;

  public static final int mtrl_checkbox_button_path_name = 2131952009;

  public static final int mtrl_checkbox_button_path_unchecked = 2131952010;

  public static final int mtrl_checkbox_state_description_checked = 2131952011;

  public static final int mtrl_checkbox_state_description_indeterminate = 2131952012;

  public static final int mtrl_checkbox_state_description_unchecked = 2131952013;

  public static final int mtrl_chip_close_icon_content_description = 2131952014;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131952015;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131952016;

  public static final int mtrl_picker_a11y_next_month = 2131952017;

  public static final int mtrl_picker_a11y_prev_month = 2131952018;

  public static final int mtrl_picker_announce_current_range_selection = 2131952019;

  public static final int mtrl_picker_announce_current_selection = 2131952020;

  public static final int mtrl_picker_announce_current_selection_none = 2131952021;

  public static final int mtrl_picker_cancel = 2131952022;

  public static final int mtrl_picker_confirm = 2131952023;

  public static final int mtrl_picker_date_header_selected = 2131952024;

  public static final int mtrl_picker_date_header_title = 2131952025;

  public static final int mtrl_picker_date_header_unselected = 2131952026;

  public static final int mtrl_picker_day_of_week_column_header = 2131952027;

  public static final int mtrl_picker_end_date_description = 2131952028;

  public static final int mtrl_picker_invalid_format = 2131952029;

  public static final int mtrl_picker_invalid_format_example = 2131952030;

  public static final int mtrl_picker_invalid_format_use = 2131952031;

  public static final int mtrl_picker_invalid_range = 2131952032;

  public static final int mtrl_picker_navigate_to_current_year_description = 2131952033;

  public static final int mtrl_picker_navigate_to_year_description = 2131952034;

  public static final int mtrl_picker_out_of_range = 2131952035;

  public static final int mtrl_picker_range_header_only_end_selected = 2131952036;

  public static final int mtrl_picker_range_header_only_start_selected = 2131952037;

  public static final int mtrl_picker_range_header_selected = 2131952038;

  public static final int mtrl_picker_range_header_title = 2131952039;

  public static final int mtrl_picker_range_header_unselected = 2131952040;

  public static final int mtrl_picker_save = 2131952041;

  public static final int mtrl_picker_start_date_description = 2131952042;

  public static final int mtrl_picker_text_input_date_hint = 2131952043;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131952044;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131952045;

  public static final int mtrl_picker_text_input_day_abbr = 2131952046;

  public static final int mtrl_picker_text_input_month_abbr = 2131952047;

  public static final int mtrl_picker_text_input_year_abbr = 2131952048;

  public static final int mtrl_picker_today_description = 2131952049;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952050;

  public static final int mtrl_picker_toggle_to_day_selection = 2131952051;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131952052;

  public static final int mtrl_picker_toggle_to_year_selection = 2131952053;

  public static final int mtrl_switch_thumb_group_name = 2131952054;

  public static final int mtrl_switch_thumb_path_checked = 2131952055;

  public static final int mtrl_switch_thumb_path_morphing = 2131952056;

  public static final int mtrl_switch_thumb_path_name = 2131952057;

  public static final int mtrl_switch_thumb_path_pressed = 2131952058;

  public static final int mtrl_switch_thumb_path_unchecked = 2131952059;

  public static final int mtrl_switch_track_decoration_path = 2131952060;

  public static final int mtrl_switch_track_path = 2131952061;

  public static final int mtrl_timepicker_cancel = 2131952062;

  public static final int mtrl_timepicker_confirm = 2131952063;

  /**
   * 2131952070 is 7 above mtrl_timepicker_confirm at 2131952063; the five password and path fields
   * then run consecutively to 2131952074.
   */
  public static final int password_toggle_content_description = 2131952070;

  public static final int path_password_eye = 2131952071;

  public static final int path_password_eye_mask_strike_through = 2131952072;

  public static final int path_password_eye_mask_visible = 2131952073;

  public static final int path_password_strike_through = 2131952074;

  /**
   * 2131952089 follows path_password_strike_through at 2131952074, a step of 15; the six
   * replaceable_ fields are consecutive up to 2131952094, and
   * request_exception_data_decode_exception continues at 2131952095.
   */
  public static final int replaceable_shanyan_privacy_page_classname = 2131952089;

  public static final int replaceable_string_app_name = 2131952090;

  public static final int replaceable_string_header_cue = 2131952091;

  public static final int replaceable_string_header_default_txt = 2131952092;

  public static final int replaceable_string_search_cancel = 2131952093;

  public static final int replaceable_string_search_default_hint = 2131952094;

  public static final int request_exception_data_decode_exception = 2131952095;

  public static final int request_exception_data_is_null = 2131952096;

  public static final int request_exception_network_error = 2131952097;

  public static final int request_exception_request_failed = 2131952098;

  public static final int request_exception_special_error = 2131952099;

  public static final int request_exception_ssl_error = 2131952100;

  public static final int request_exception_unknown_error = 2131952101;

  public static final int save_failed = 2131952102;

  /**
   * 2131952104 is 2 above save_failed at 2131952102, and searchbar_scrolling_view_behavior follows
   * 3 higher at 2131952107, so fields listed next to each other need not hold neighbouring
   * numbers.
   */
  public static final int search_menu_title = 2131952104;

  public static final int searchbar_scrolling_view_behavior = 2131952107;

  public static final int searchview_clear_text_content_description = 2131952108;

  public static final int searchview_navigation_content_description = 2131952109;

  /**
   * 2131952121 comes 12 after searchview_navigation_content_description at 2131952109; from here
   * the side_sheet_, sql_error and srl_ fields take consecutive values through
   * status_bar_notification_info_overflow at 2131952141.
   */
  public static final int side_sheet_accessibility_pane_title = 2131952121;

  public static final int side_sheet_behavior = 2131952122;

  public static final int sql_error = 2131952123;

  public static final int srl_component_falsify = 2131952124;

  public static final int srl_content_empty = 2131952125;

  public static final int srl_footer_failed = 2131952126;

  public static final int srl_footer_finish = 2131952127;

  public static final int srl_footer_loading = 2131952128;

  public static final int srl_footer_nothing = 2131952129;

  public static final int srl_footer_pulling = 2131952130;

  public static final int srl_footer_refreshing = 2131952131;

  public static final int srl_footer_release = 2131952132;

  public static final int srl_header_failed = 2131952133;

  public static final int srl_header_finish = 2131952134;

  public static final int srl_header_loading = 2131952135;

  public static final int srl_header_pulling = 2131952136;

  public static final int srl_header_refreshing = 2131952137;

  public static final int srl_header_release = 2131952138;

  public static final int srl_header_secondary = 2131952139;

  public static final int srl_header_update = 2131952140;

  public static final int status_bar_notification_info_overflow = 2131952141;

  /**
   * From status_bar_notification_info_overflow onward the steps widen: 2 to here at 2131952143, 2
   * to token_type, 3 to update_conditions_exception and 5 to version_is_earlier_than_current at
   * 2131952153.
   */
  public static final int table_does_not_exist = 2131952143;

  public static final int token_type = 2131952145;

  public static final int update_conditions_exception = 2131952148;

  public static final int version_is_earlier_than_current = 2131952153;

  public static final int version_of_database_less_than_one = 2131952154;

  /**
   * 2131952191 is 37 above version_of_database_less_than_one at 2131952154, and
   * wrong_field_type_for_associations follows directly at 2131952192.
   */
  public static final int write_permission_error = 2131952191;

  /**
   * Highest value, 2131952192. The 323 fields span 2131952192 − 2131951616 = 576, so 577 possible
   * values hold 323 IDs. The top value still sits 2147483647 − 2131952192 = 15531455 below
   * Integer.MAX_VALUE, so every ID is a positive int and compares as expected with plain < and >.
   */
  public static final int wrong_field_type_for_associations = 2131952192;
}
