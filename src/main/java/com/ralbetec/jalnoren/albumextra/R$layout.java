/*
 * Maps each named layout resource to its int resource id, the kind of value passed to
 * LayoutInflater.inflate or Activity.setContentView. Every id carries package byte 0x7f and type
 * byte 0x0e, with a 16-bit entry index in the low half. The ids are blank finals set once in the
 * static initializer, so they are read from this class at run time rather than inlined. The
 * private constructor keeps the class a pure holder of constants.
 */
package com.ralbetec.jalnoren.albumextra;

public final class R$layout
{

    /**
     * Because assignment happens in the static block, none of these fields is a constant
     * expression. A switch over layout ids therefore has to use if-else comparisons instead of
     * case labels.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material;
    public static final int abc_alert_dialog_material;
    public static final int abc_alert_dialog_title_material;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material;
    public static final int abc_tooltip;
    public static final int common_base_activity_container;
    public static final int common_base_activity_toolbar;
    public static final int common_base_toolbar;
    public static final int common_base_view;
    public static final int common_dialog_loading;
    public static final int common_empty_view;
    public static final int common_error_view;
    public static final int common_hint_dialog;
    public static final int common_hint_dialog_content;
    public static final int common_hint_dialog_transparent;
    public static final int common_include_toolbar;
    public static final int common_layout_srl_footer;
    public static final int common_loading_view;
    public static final int common_progress_dialog;
    public static final int common_quick_load_more;
    public static final int common_recycler_view;
    public static final int common_residue_memory_insufficient_activity;
    public static final int common_space_divider;
    public static final int common_test_fragment;
    public static final int common_test_item;
    public static final int common_test_view;
    public static final int common_view_dialog;
    public static final int common_view_pager;
    public static final int custom_dialog;
    public static final int design_bottom_navigation_item;
    public static final int design_bottom_sheet_dialog;
    public static final int design_layout_snackbar;
    public static final int design_layout_snackbar_include;
    public static final int design_layout_tab_icon;
    public static final int design_layout_tab_text;
    public static final int design_menu_item_action_area;
    public static final int design_navigation_item;
    public static final int design_navigation_item_header;
    public static final int design_navigation_item_separator;
    public static final int design_navigation_item_subheader;
    public static final int design_navigation_menu;
    public static final int design_navigation_menu_item;
    public static final int design_text_input_end_icon;
    public static final int design_text_input_start_icon;
    public static final int item_footer_no_more;
    public static final int m3_alert_dialog;
    public static final int m3_alert_dialog_actions;
    public static final int m3_alert_dialog_title;
    public static final int m3_auto_complete_simple_item;
    public static final int m3_side_sheet_dialog;
    public static final int material_chip_input_combo;
    public static final int material_clock_display;
    public static final int material_clock_display_divider;
    public static final int material_clock_period_toggle;
    public static final int material_clock_period_toggle_land;
    public static final int material_clockface_textview;
    public static final int material_clockface_view;
    public static final int material_radial_view_group;
    public static final int material_textinput_timepicker;
    public static final int material_time_chip;
    public static final int material_time_input;
    public static final int material_timepicker;
    public static final int material_timepicker_dialog;
    public static final int material_timepicker_textinput_display;
    public static final int mr_cast_dialog;
    public static final int mr_cast_group_item;
    public static final int mr_cast_group_volume_item;
    public static final int mr_cast_header_item;
    public static final int mr_cast_media_metadata;
    public static final int mr_cast_route_item;
    public static final int mr_chooser_dialog;
    public static final int mr_chooser_list_item;
    public static final int mr_controller_material_dialog_b;
    public static final int mr_controller_volume_item;
    public static final int mr_picker_dialog;
    public static final int mr_picker_header_item;
    public static final int mr_picker_route_item;
    public static final int mr_playback_control;
    public static final int mr_volume_control;
    public static final int mtrl_alert_dialog;
    public static final int mtrl_alert_dialog_actions;
    public static final int mtrl_alert_dialog_title;
    public static final int mtrl_alert_select_dialog_item;
    public static final int mtrl_alert_select_dialog_multichoice;
    public static final int mtrl_alert_select_dialog_singlechoice;
    public static final int mtrl_auto_complete_simple_item;
    public static final int mtrl_calendar_day;
    public static final int mtrl_calendar_day_of_week;
    public static final int mtrl_calendar_days_of_week;
    public static final int mtrl_calendar_horizontal;
    public static final int mtrl_calendar_month;
    public static final int mtrl_calendar_month_labeled;
    public static final int mtrl_calendar_month_navigation;
    public static final int mtrl_calendar_months;
    public static final int mtrl_calendar_vertical;
    public static final int mtrl_calendar_year;
    public static final int mtrl_layout_snackbar;
    public static final int mtrl_layout_snackbar_include;
    public static final int mtrl_navigation_rail_item;
    public static final int mtrl_picker_actions;
    public static final int mtrl_picker_dialog;
    public static final int mtrl_picker_fullscreen;
    public static final int mtrl_picker_header_dialog;
    public static final int mtrl_picker_header_fullscreen;
    public static final int mtrl_picker_header_selection_text;
    public static final int mtrl_picker_header_title_text;
    public static final int mtrl_picker_header_toggle;
    public static final int mtrl_picker_text_input_date;
    public static final int mtrl_picker_text_input_date_range;
    public static final int mtrl_search_bar;
    public static final int mtrl_search_view;
    public static final int notification_action;
    public static final int notification_action_tombstone;
    public static final int notification_media_action;
    public static final int notification_media_cancel_action;
    public static final int notification_template_big_media;
    public static final int notification_template_big_media_custom;
    public static final int notification_template_big_media_narrow;
    public static final int notification_template_big_media_narrow_custom;
    public static final int notification_template_custom_big;
    public static final int notification_template_icon_group;
    public static final int notification_template_lines_media;
    public static final int notification_template_media;
    public static final int notification_template_media_custom;
    public static final int notification_template_part_chronometer;
    public static final int notification_template_part_time;
    public static final int select_dialog_item_material;
    public static final int select_dialog_multichoice_material;
    public static final int select_dialog_singlechoice_material;
    public static final int srl_classics_footer;
    public static final int srl_classics_header;
    public static final int support_simple_spinner_dropdown_item;

    /**
     * Values ascend in declaration order but with many jumps in entry index, so code must never
     * step from one layout id to another by adding or subtracting.
     */
    static 
    {
        // Worked example: 0x7f0e0000 has type byte 0x0e and entry index 0, the first layout entry.
        abc_action_bar_title_item = 0x7f0e0000;
        abc_action_bar_up_container = 0x7f0e0001;
        abc_action_menu_item_layout = 0x7f0e0002;
        abc_action_menu_layout = 0x7f0e0003;
        abc_action_mode_bar = 0x7f0e0004;
        abc_action_mode_close_item_material = 0x7f0e0005;
        abc_activity_chooser_view = 0x7f0e0006;
        abc_activity_chooser_view_list_item = 0x7f0e0007;
        abc_alert_dialog_button_bar_material = 0x7f0e0008;
        abc_alert_dialog_material = 0x7f0e0009;
        abc_alert_dialog_title_material = 0x7f0e000a;
        abc_cascading_menu_item_layout = 0x7f0e000b;
        abc_dialog_title_material = 0x7f0e000c;
        abc_expanded_menu_layout = 0x7f0e000d;
        abc_list_menu_item_checkbox = 0x7f0e000e;
        abc_list_menu_item_icon = 0x7f0e000f;
        abc_list_menu_item_layout = 0x7f0e0010;
        abc_list_menu_item_radio = 0x7f0e0011;
        abc_popup_menu_header_item_layout = 0x7f0e0012;
        abc_popup_menu_item_layout = 0x7f0e0013;
        abc_screen_content_include = 0x7f0e0014;
        abc_screen_simple = 0x7f0e0015;
        abc_screen_simple_overlay_action_mode = 0x7f0e0016;
        abc_screen_toolbar = 0x7f0e0017;
        abc_search_dropdown_item_icons_2line = 0x7f0e0018;
        abc_search_view = 0x7f0e0019;
        abc_select_dialog_material = 0x7f0e001a;
        // This is entry index 0x001b, which is 27, the last of the opening contiguous run of 28
        // ids from 0 to 27.
        abc_tooltip = 0x7f0e001b;
        // The entry index jumps from 27 to 0x0068, which is 104, before the next run.
        common_base_activity_container = 0x7f0e0068;
        common_base_activity_toolbar = 0x7f0e0069;
        common_base_toolbar = 0x7f0e006a;
        common_base_view = 0x7f0e006b;
        common_dialog_loading = 0x7f0e006c;
        // The index skips from 0x006c (108) to 0x0071 (113). Every field must still hold a value
        // unique within the 0x7f0e range.
        common_empty_view = 0x7f0e0071;
        common_error_view = 0x7f0e0072;
        // The index skips from 0x0072 to 0x0074.
        common_hint_dialog = 0x7f0e0074;
        common_hint_dialog_content = 0x7f0e0075;
        common_hint_dialog_transparent = 0x7f0e0076;
        common_include_toolbar = 0x7f0e0077;
        // The index skips from 0x0077 (119) to 0x007a (122).
        common_layout_srl_footer = 0x7f0e007a;
        common_loading_view = 0x7f0e007c;
        // The index skips from 0x007c (124) to 0x0088 (136).
        common_progress_dialog = 0x7f0e0088;
        // The index skips from 0x0088 to 0x008b (139), after which 0x8c through 0x91 run without a
        // break.
        common_quick_load_more = 0x7f0e008b;
        common_recycler_view = 0x7f0e008c;
        common_residue_memory_insufficient_activity = 0x7f0e008d;
        common_space_divider = 0x7f0e008e;
        common_test_fragment = 0x7f0e008f;
        common_test_item = 0x7f0e0090;
        common_test_view = 0x7f0e0091;
        // The index skips from 0x0091 (145) to 0x0094 (148).
        common_view_dialog = 0x7f0e0094;
        // The index skips from 0x0094 to 0x0098 (152).
        common_view_pager = 0x7f0e0098;
        // The index skips from 0x0098 to 0x009b (155), after which 0x9b through 0xaa run
        // contiguously.
        custom_dialog = 0x7f0e009b;
        design_bottom_navigation_item = 0x7f0e009c;
        design_bottom_sheet_dialog = 0x7f0e009d;
        design_layout_snackbar = 0x7f0e009e;
        design_layout_snackbar_include = 0x7f0e009f;
        design_layout_tab_icon = 0x7f0e00a0;
        design_layout_tab_text = 0x7f0e00a1;
        design_menu_item_action_area = 0x7f0e00a2;
        design_navigation_item = 0x7f0e00a3;
        design_navigation_item_header = 0x7f0e00a4;
        design_navigation_item_separator = 0x7f0e00a5;
        design_navigation_item_subheader = 0x7f0e00a6;
        design_navigation_menu = 0x7f0e00a7;
        design_navigation_menu_item = 0x7f0e00a8;
        design_text_input_end_icon = 0x7f0e00a9;
        design_text_input_start_icon = 0x7f0e00aa;
        // The index skips from 0x00aa (170) to 0x00bf (191).
        item_footer_no_more = 0x7f0e00bf;
        // The index skips from 0x00bf (191) to 0x00fc (252).
        m3_alert_dialog = 0x7f0e00fc;
        m3_alert_dialog_actions = 0x7f0e00fd;
        m3_alert_dialog_title = 0x7f0e00fe;
        m3_auto_complete_simple_item = 0x7f0e00ff;
        m3_side_sheet_dialog = 0x7f0e0100;
        // The index skips from 0x0100 (256) to 0x0103 (259).
        material_chip_input_combo = 0x7f0e0103;
        material_clock_display = 0x7f0e0104;
        material_clock_display_divider = 0x7f0e0105;
        // Although the following name differs only by a suffix, the two are separate resources
        // with separate ids. Which layout inflates depends on which id the caller passes, not on
        // configuration qualifiers.
        material_clock_period_toggle = 0x7f0e0106;
        material_clock_period_toggle_land = 0x7f0e0107;
        material_clockface_textview = 0x7f0e0108;
        material_clockface_view = 0x7f0e0109;
        material_radial_view_group = 0x7f0e010a;
        material_textinput_timepicker = 0x7f0e010b;
        material_time_chip = 0x7f0e010c;
        material_time_input = 0x7f0e010d;
        material_timepicker = 0x7f0e010e;
        material_timepicker_dialog = 0x7f0e010f;
        material_timepicker_textinput_display = 0x7f0e0110;
        // Entries 0x0111 (273) through 0x011f (287) are consecutive.
        mr_cast_dialog = 0x7f0e0111;
        mr_cast_group_item = 0x7f0e0112;
        mr_cast_group_volume_item = 0x7f0e0113;
        mr_cast_header_item = 0x7f0e0114;
        mr_cast_media_metadata = 0x7f0e0115;
        mr_cast_route_item = 0x7f0e0116;
        mr_chooser_dialog = 0x7f0e0117;
        mr_chooser_list_item = 0x7f0e0118;
        mr_controller_material_dialog_b = 0x7f0e0119;
        mr_controller_volume_item = 0x7f0e011a;
        mr_picker_dialog = 0x7f0e011b;
        mr_picker_header_item = 0x7f0e011c;
        mr_picker_route_item = 0x7f0e011d;
        mr_playback_control = 0x7f0e011e;
        mr_volume_control = 0x7f0e011f;
        // Entries 0x0120 (288) through 0x014e (334) run without a gap, continuing the previous
        // run.
        mtrl_alert_dialog = 0x7f0e0120;
        mtrl_alert_dialog_actions = 0x7f0e0121;
        mtrl_alert_dialog_title = 0x7f0e0122;
        mtrl_alert_select_dialog_item = 0x7f0e0123;
        mtrl_alert_select_dialog_multichoice = 0x7f0e0124;
        mtrl_alert_select_dialog_singlechoice = 0x7f0e0125;
        mtrl_auto_complete_simple_item = 0x7f0e0126;
        mtrl_calendar_day = 0x7f0e0127;
        mtrl_calendar_day_of_week = 0x7f0e0128;
        mtrl_calendar_days_of_week = 0x7f0e0129;
        mtrl_calendar_horizontal = 0x7f0e012a;
        mtrl_calendar_month = 0x7f0e012b;
        mtrl_calendar_month_labeled = 0x7f0e012c;
        mtrl_calendar_month_navigation = 0x7f0e012d;
        mtrl_calendar_months = 0x7f0e012e;
        mtrl_calendar_vertical = 0x7f0e012f;
        mtrl_calendar_year = 0x7f0e0130;
        mtrl_layout_snackbar = 0x7f0e0131;
        mtrl_layout_snackbar_include = 0x7f0e0132;
        mtrl_navigation_rail_item = 0x7f0e0133;
        mtrl_picker_actions = 0x7f0e0134;
        mtrl_picker_dialog = 0x7f0e0135;
        mtrl_picker_fullscreen = 0x7f0e0136;
        mtrl_picker_header_dialog = 0x7f0e0137;
        mtrl_picker_header_fullscreen = 0x7f0e0138;
        mtrl_picker_header_selection_text = 0x7f0e0139;
        mtrl_picker_header_title_text = 0x7f0e013a;
        mtrl_picker_header_toggle = 0x7f0e013b;
        mtrl_picker_text_input_date = 0x7f0e013c;
        mtrl_picker_text_input_date_range = 0x7f0e013d;
        mtrl_search_bar = 0x7f0e013e;
        mtrl_search_view = 0x7f0e013f;
        notification_action = 0x7f0e0140;
        notification_action_tombstone = 0x7f0e0141;
        notification_media_action = 0x7f0e0142;
        notification_media_cancel_action = 0x7f0e0143;
        notification_template_big_media = 0x7f0e0144;
        notification_template_big_media_custom = 0x7f0e0145;
        notification_template_big_media_narrow = 0x7f0e0146;
        notification_template_big_media_narrow_custom = 0x7f0e0147;
        notification_template_custom_big = 0x7f0e0148;
        notification_template_icon_group = 0x7f0e0149;
        notification_template_lines_media = 0x7f0e014a;
        notification_template_media = 0x7f0e014b;
        notification_template_media_custom = 0x7f0e014c;
        notification_template_part_chronometer = 0x7f0e014d;
        notification_template_part_time = 0x7f0e014e;
        // The index skips from 0x014e (334) to 0x0162 (354).
        select_dialog_item_material = 0x7f0e0162;
        select_dialog_multichoice_material = 0x7f0e0163;
        select_dialog_singlechoice_material = 0x7f0e0164;
        srl_classics_footer = 0x7f0e0165;
        srl_classics_header = 0x7f0e0166;
        // This is the highest id here, entry index 0x0167, which is 359. Ids are not dense, so the
        // number of fields does not match the highest index.
        support_simple_spinner_dropdown_item = 0x7f0e0167;
    }

    /**
     * The constructor is private and empty, so no instance can be created; callers only read the
     * static fields.
     */
    private R$layout()
    {
    }
}
