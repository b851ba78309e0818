/*
 * Maps layout resource names to the integer ids passed to Android layout inflation and
 * setContentView calls. Most fields are constant expressions that javac copies into callers, while
 * four, common_base_toolbar, common_dialog_loading, common_layout_srl_footer and
 * common_view_pager, are blank finals assigned in the static initializer, so callers read those
 * from this class at run time. All ids use type byte 0x0e and are listed in ascending order with
 * gaps, so no id can be computed from another. The class holds nothing but these ids.
 */
package com.ralbetec.android.business1.compoent.classbase;

public final class R$layout {
  /**
   * 0x7f0e0000 is package 0x7f, type 0x0e, entry 0x0000; the abc fields then run one apart up to
   * 0x001b.
   */
  public static final int abc_action_bar_title_item = 0x7f0e0000;

  public static final int abc_action_bar_up_container = 0x7f0e0001;

  public static final int abc_action_menu_item_layout = 0x7f0e0002;

  public static final int abc_action_menu_layout = 0x7f0e0003;

  public static final int abc_action_mode_bar = 0x7f0e0004;

  public static final int abc_action_mode_close_item_material = 0x7f0e0005;

  public static final int abc_activity_chooser_view = 0x7f0e0006;

  public static final int abc_activity_chooser_view_list_item = 0x7f0e0007;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0e0008;

  public static final int abc_alert_dialog_material = 0x7f0e0009;

  public static final int abc_alert_dialog_title_material = 0x7f0e000a;

  public static final int abc_cascading_menu_item_layout = 0x7f0e000b;

  public static final int abc_dialog_title_material = 0x7f0e000c;

  public static final int abc_expanded_menu_layout = 0x7f0e000d;

  public static final int abc_list_menu_item_checkbox = 0x7f0e000e;

  public static final int abc_list_menu_item_icon = 0x7f0e000f;

  public static final int abc_list_menu_item_layout = 0x7f0e0010;

  public static final int abc_list_menu_item_radio = 0x7f0e0011;

  public static final int abc_popup_menu_header_item_layout = 0x7f0e0012;

  public static final int abc_popup_menu_item_layout = 0x7f0e0013;

  public static final int abc_screen_content_include = 0x7f0e0014;

  public static final int abc_screen_simple = 0x7f0e0015;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0e0016;

  public static final int abc_screen_toolbar = 0x7f0e0017;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0e0018;

  public static final int abc_search_view = 0x7f0e0019;

  public static final int abc_select_dialog_material = 0x7f0e001a;

  public static final int abc_tooltip = 0x7f0e001b;

  /**
   * Jumps from 0x001b to 0x0068; the entries between have no field in this class.
   */
  public static final int common_base_activity_container = 0x7f0e0068;

  public static final int common_base_activity_toolbar = 0x7f0e0069;

  /**
   * Blank final whose value, 0x7f0e006a, comes from the static block below, so it is not a
   * compile-time constant and cannot be used as a switch case label.
   */
  public static final int common_base_toolbar;

  /**
   * Its id 0x006b falls between the static-block values 0x006a and 0x006c, so the ascending order
   * runs across both kinds of field.
   */
  public static final int common_base_view = 0x7f0e006b;

  /**
   * Another blank final, set to 0x7f0e006c in the static block; the first read of it triggers
   * class initialization, which runs that block before the value is returned.
   */
  public static final int common_dialog_loading;

  public static final int common_empty_view = 0x7f0e0071;

  public static final int common_error_view = 0x7f0e0072;

  public static final int common_hint_dialog = 0x7f0e0074;

  public static final int common_hint_dialog_content = 0x7f0e0075;

  public static final int common_hint_dialog_transparent = 0x7f0e0076;

  public static final int common_include_toolbar = 0x7f0e0077;

  /**
   * Set to 0x7f0e007a in the static block, placing it between common_include_toolbar at 0x0077 and
   * common_loading_view at 0x007c.
   */
  public static final int common_layout_srl_footer;

  public static final int common_loading_view = 0x7f0e007c;

  /**
   * The jump from 0x007c to 0x0088 leaves entries without fields, so a layout id is never derived
   * by offset.
   */
  public static final int common_progress_dialog = 0x7f0e0088;

  public static final int common_quick_load_more = 0x7f0e008b;

  public static final int common_recycler_view = 0x7f0e008c;

  public static final int common_residue_memory_insufficient_activity = 0x7f0e008d;

  public static final int common_space_divider = 0x7f0e008e;

  public static final int common_test_fragment = 0x7f0e008f;

  public static final int common_test_item = 0x7f0e0090;

  public static final int common_test_view = 0x7f0e0091;

  public static final int common_view_dialog = 0x7f0e0094;

  /**
   * Blank final assigned 0x7f0e0098 in the static block, after common_view_dialog at 0x0094.
   */
  public static final int common_view_pager;

  /**
   * Resumes the plain constants at 0x009b; from here to 0x00aa the ids rise by one per field.
   */
  public static final int custom_dialog = 0x7f0e009b;

  public static final int design_bottom_navigation_item = 0x7f0e009c;

  public static final int design_bottom_sheet_dialog = 0x7f0e009d;

  public static final int design_layout_snackbar = 0x7f0e009e;

  public static final int design_layout_snackbar_include = 0x7f0e009f;

  public static final int design_layout_tab_icon = 0x7f0e00a0;

  public static final int design_layout_tab_text = 0x7f0e00a1;

  public static final int design_menu_item_action_area = 0x7f0e00a2;

  public static final int design_navigation_item = 0x7f0e00a3;

  public static final int design_navigation_item_header = 0x7f0e00a4;

  public static final int design_navigation_item_separator = 0x7f0e00a5;

  public static final int design_navigation_item_subheader = 0x7f0e00a6;

  public static final int design_navigation_menu = 0x7f0e00a7;

  public static final int design_navigation_menu_item = 0x7f0e00a8;

  public static final int design_text_input_end_icon = 0x7f0e00a9;

  public static final int design_text_input_start_icon = 0x7f0e00aa;

  /**
   * A single field between two gaps, 0x00aa to 0x00bf and 0x00bf to 0x00fc.
   */
  public static final int item_footer_no_more = 0x7f0e00bf;

  /**
   * From 0x00fc the ids rise by one per field through 0x0100, then skip to 0x0103.
   */
  public static final int m3_alert_dialog = 0x7f0e00fc;

  public static final int m3_alert_dialog_actions = 0x7f0e00fd;

  public static final int m3_alert_dialog_title = 0x7f0e00fe;

  public static final int m3_auto_complete_simple_item = 0x7f0e00ff;

  public static final int m3_side_sheet_dialog = 0x7f0e0100;

  /**
   * The run from 0x0103 to 0x014e has no gaps, covering the material, mr, mtrl and notification
   * fields in that order.
   */
  public static final int material_chip_input_combo = 0x7f0e0103;

  public static final int material_clock_display = 0x7f0e0104;

  public static final int material_clock_display_divider = 0x7f0e0105;

  public static final int material_clock_period_toggle = 0x7f0e0106;

  public static final int material_clock_period_toggle_land = 0x7f0e0107;

  public static final int material_clockface_textview = 0x7f0e0108;

  public static final int material_clockface_view = 0x7f0e0109;

  public static final int material_radial_view_group = 0x7f0e010a;

  public static final int material_textinput_timepicker = 0x7f0e010b;

  public static final int material_time_chip = 0x7f0e010c;

  public static final int material_time_input = 0x7f0e010d;

  public static final int material_timepicker = 0x7f0e010e;

  public static final int material_timepicker_dialog = 0x7f0e010f;

  public static final int material_timepicker_textinput_display = 0x7f0e0110;

  public static final int mr_cast_dialog = 0x7f0e0111;

  public static final int mr_cast_group_item = 0x7f0e0112;

  public static final int mr_cast_group_volume_item = 0x7f0e0113;

  public static final int mr_cast_header_item = 0x7f0e0114;

  public static final int mr_cast_media_metadata = 0x7f0e0115;

  public static final int mr_cast_route_item = 0x7f0e0116;

  public static final int mr_chooser_dialog = 0x7f0e0117;

  public static final int mr_chooser_list_item = 0x7f0e0118;

  public static final int mr_controller_material_dialog_b = 0x7f0e0119;

  public static final int mr_controller_volume_item = 0x7f0e011a;

  public static final int mr_picker_dialog = 0x7f0e011b;

  public static final int mr_picker_header_item = 0x7f0e011c;

  public static final int mr_picker_route_item = 0x7f0e011d;

  public static final int mr_playback_control = 0x7f0e011e;

  public static final int mr_volume_control = 0x7f0e011f;

  public static final int mtrl_alert_dialog = 0x7f0e0120;

  public static final int mtrl_alert_dialog_actions = 0x7f0e0121;

  public static final int mtrl_alert_dialog_title = 0x7f0e0122;

  public static final int mtrl_alert_select_dialog_item = 0x7f0e0123;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0e0124;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0e0125;

  public static final int mtrl_auto_complete_simple_item = 0x7f0e0126;

  public static final int mtrl_calendar_day = 0x7f0e0127;

  public static final int mtrl_calendar_day_of_week = 0x7f0e0128;

  public static final int mtrl_calendar_days_of_week = 0x7f0e0129;

  public static final int mtrl_calendar_horizontal = 0x7f0e012a;

  public static final int mtrl_calendar_month = 0x7f0e012b;

  public static final int mtrl_calendar_month_labeled = 0x7f0e012c;

  public static final int mtrl_calendar_month_navigation = 0x7f0e012d;

  public static final int mtrl_calendar_months = 0x7f0e012e;

  public static final int mtrl_calendar_vertical = 0x7f0e012f;

  public static final int mtrl_calendar_year = 0x7f0e0130;

  public static final int mtrl_layout_snackbar = 0x7f0e0131;

  public static final int mtrl_layout_snackbar_include = 0x7f0e0132;

  public static final int mtrl_navigation_rail_item = 0x7f0e0133;

  public static final int mtrl_picker_actions = 0x7f0e0134;

  public static final int mtrl_picker_dialog = 0x7f0e0135;

  public static final int mtrl_picker_fullscreen = 0x7f0e0136;

  public static final int mtrl_picker_header_dialog = 0x7f0e0137;

  public static final int mtrl_picker_header_fullscreen = 0x7f0e0138;

  public static final int mtrl_picker_header_selection_text = 0x7f0e0139;

  public static final int mtrl_picker_header_title_text = 0x7f0e013a;

  public static final int mtrl_picker_header_toggle = 0x7f0e013b;

  public static final int mtrl_picker_text_input_date = 0x7f0e013c;

  public static final int mtrl_picker_text_input_date_range = 0x7f0e013d;

  public static final int mtrl_search_bar = 0x7f0e013e;

  public static final int mtrl_search_view = 0x7f0e013f;

  public static final int notification_action = 0x7f0e0140;

  public static final int notification_action_tombstone = 0x7f0e0141;

  public static final int notification_media_action = 0x7f0e0142;

  public static final int notification_media_cancel_action = 0x7f0e0143;

  public static final int notification_template_big_media = 0x7f0e0144;

  public static final int notification_template_big_media_custom = 0x7f0e0145;

  public static final int notification_template_big_media_narrow = 0x7f0e0146;

  public static final int notification_template_big_media_narrow_custom = 0x7f0e0147;

  public static final int notification_template_custom_big = 0x7f0e0148;

  public static final int notification_template_icon_group = 0x7f0e0149;

  public static final int notification_template_lines_media = 0x7f0e014a;

  public static final int notification_template_media = 0x7f0e014b;

  public static final int notification_template_media_custom = 0x7f0e014c;

  public static final int notification_template_part_chronometer = 0x7f0e014d;

  public static final int notification_template_part_time = 0x7f0e014e;

  /**
   * Skips from 0x014e to 0x0162; the remaining fields are consecutive up to the highest layout id,
   * 0x0167.
   */
  public static final int select_dialog_item_material = 0x7f0e0162;

  public static final int select_dialog_multichoice_material = 0x7f0e0163;

  public static final int select_dialog_singlechoice_material = 0x7f0e0164;

  /**
   * srl_classics_footer at 0x0165 is a separate id from common_layout_srl_footer at 0x007a, so
   * changing one leaves the other as it is.
   */
  public static final int srl_classics_footer = 0x7f0e0165;

  public static final int srl_classics_header = 0x7f0e0166;

  public static final int support_simple_spinner_dropdown_item = 0x7f0e0167;

  static {
    // These four assignments run once, when the class is initialized, and give each blank final
    // its only value; removing one would stop the class compiling, because every blank static
    // final must be assigned exactly once.
    common_base_toolbar = 0x7f0e006a;
    common_dialog_loading = 0x7f0e006c;
    common_layout_srl_footer = 0x7f0e007a;
    common_view_pager = 0x7f0e0098;
  }

  /**
   * Private, so the id table cannot be instantiated.
   */
  private R$layout() {
  }
}
