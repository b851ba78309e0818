/*
 * Gives each layout resource an int ID with type byte 0x0e, as 166 public static final fields. The
 * names run alphabetically and the IDs rise strictly with them, so no two fields share a value,
 * and none collides with the other resource classes because their type bytes differ. An ID becomes
 * a view tree through LayoutInflater.inflate(id, parent, attachToRoot) or
 * Activity.setContentView(id). An ID the runtime cannot find ends in Resources.NotFoundException.
 * As compile-time constants, the values are copied into callers by javac and may serve as case
 * labels in a switch.
 */
package com.ralbetec.android.business1.playmodepolicy;

public final class R$layout {
    /**
     * For example, 0x7f0e0000 is package 0x7f, type 0x0e and entry 0x0000. The 0x7f top byte keeps
     * every ID here a positive, nonzero int.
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
     * The entry index leaps from 0x001b (27) on abc_tooltip to 0x0068 (104) here. The IDs are
     * sparse, so code must use the named field and never get a neighbour by adding one.
     */
    public static final int common_base_activity_container = 0x7f0e0068;
    public static final int common_base_activity_toolbar = 0x7f0e0069;
    public static final int common_base_toolbar = 0x7f0e006a;
    public static final int common_base_view = 0x7f0e006b;
    /**
     * This is entry 0x006c. The next field, common_empty_view, is at 0x0071, so the common_ fields
     * do not form one contiguous block either.
     */
    public static final int common_dialog_loading = 0x7f0e006c;
    public static final int common_empty_view = 0x7f0e0071;
    public static final int common_error_view = 0x7f0e0072;
    public static final int common_hint_dialog = 0x7f0e0074;
    public static final int common_hint_dialog_content = 0x7f0e0075;
    public static final int common_hint_dialog_transparent = 0x7f0e0076;
    public static final int common_include_toolbar = 0x7f0e0077;
    public static final int common_layout_srl_footer = 0x7f0e007a;
    public static final int common_loading_view = 0x7f0e007c;
    /**
     * The index goes from 0x007c to 0x0088 here. A loop over a numeric range of layout IDs would
     * hit indices that no field in this class names.
     */
    public static final int common_progress_dialog = 0x7f0e0088;
    public static final int common_quick_load_more = 0x7f0e008b;
    public static final int common_recycler_view = 0x7f0e008c;
    /**
     * Like every field here, this value is the resource's key, not an inflated view. Passing it to
     * setContentView or inflate is what builds the views.
     */
    public static final int common_residue_memory_insufficient_activity = 0x7f0e008d;
    public static final int common_space_divider = 0x7f0e008e;
    public static final int common_test_fragment = 0x7f0e008f;
    public static final int common_test_item = 0x7f0e0090;
    public static final int common_test_view = 0x7f0e0091;
    public static final int common_view_dialog = 0x7f0e0094;
    public static final int common_view_pager = 0x7f0e0098;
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
     * The index moves from 0x00aa on the line above to 0x00b3. The exo_ fields that follow run
     * consecutively up to 0x00bd.
     */
    public static final int exo_list_divider = 0x7f0e00b3;
    public static final int exo_player_control_view = 0x7f0e00b4;
    public static final int exo_player_view = 0x7f0e00b5;
    public static final int exo_styled_player_control_ffwd_button = 0x7f0e00b6;
    public static final int exo_styled_player_control_rewind_button = 0x7f0e00b7;
    public static final int exo_styled_player_control_view = 0x7f0e00b8;
    public static final int exo_styled_player_view = 0x7f0e00b9;
    public static final int exo_styled_settings_list = 0x7f0e00ba;
    public static final int exo_styled_settings_list_item = 0x7f0e00bb;
    public static final int exo_styled_sub_settings_list_item = 0x7f0e00bc;
    public static final int exo_track_selection_dialog = 0x7f0e00bd;
    /**
     * This is entry 0x00bf, which sits between the exo_ run ending at 0x00bd and the jump to
     * 0x00fc on the next line.
     */
    public static final int item_footer_no_more = 0x7f0e00bf;
    /**
     * The index moves up to 0x00fc (252) here. The m3_ fields then run consecutively to 0x0100.
     */
    public static final int m3_alert_dialog = 0x7f0e00fc;
    public static final int m3_alert_dialog_actions = 0x7f0e00fd;
    public static final int m3_alert_dialog_title = 0x7f0e00fe;
    public static final int m3_auto_complete_simple_item = 0x7f0e00ff;
    public static final int m3_side_sheet_dialog = 0x7f0e0100;
    /**
     * The index goes from 0x0100 to 0x0103. From here the fields run without a break until
     * notification_template_part_time at 0x014e.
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
     * The index jumps twenty steps, from 0x014e to 0x0162. The last six fields then run
     * consecutively.
     */
    public static final int select_dialog_item_material = 0x7f0e0162;
    public static final int select_dialog_multichoice_material = 0x7f0e0163;
    public static final int select_dialog_singlechoice_material = 0x7f0e0164;
    public static final int srl_classics_footer = 0x7f0e0165;
    public static final int srl_classics_header = 0x7f0e0166;
    /**
     * This is the highest ID in the class, entry 0x0167 (359), so the 166 fields here span indices
     * 0 to 359.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0e0167;

    /**
     * The constructor is private, so the class cannot be instantiated and is used only through its
     * static fields.
     */
    private R$layout() {}
}
