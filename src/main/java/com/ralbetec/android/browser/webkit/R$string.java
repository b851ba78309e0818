/*
 * Maps string resource names to int IDs that Context.getString or Resources.getString resolve at
 * run time to text in the locale the device selects from the packaged resources. Each field is a
 * static final int with a constant value, so the compiler inlines it into callers, and a change
 * here reaches them only after they are recompiled. A value with no entry in the resource table
 * makes getString throw Resources.NotFoundException.
 */
package com.ralbetec.android.browser.webkit;

public final class R$string {
    /**
     * Fields are listed in alphabetical order of name and their values increase in that same
     * order; the abc_ entries here run consecutively up to abc_toolbar_collapse_description.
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
    public static final int abc_search_hint = 2131951641;
    public static final int abc_searchview_description_clear = 2131951642;
    public static final int abc_searchview_description_query = 2131951643;
    public static final int abc_searchview_description_search = 2131951644;
    public static final int abc_searchview_description_submit = 2131951645;
    public static final int abc_searchview_description_voice = 2131951646;
    public static final int abc_shareactionprovider_share_with = 2131951647;
    public static final int abc_shareactionprovider_share_with_application = 2131951648;
    public static final int abc_toolbar_collapse_description = 2131951649;
    public static final int app_name = 2131951665;
    public static final int appbar_scrolling_view_behavior = 2131951666;
    public static final int bb_app_language = 2131951672;
    public static final int bottom_sheet_behavior = 2131951673;
    /**
     * browser_common_network_disconnected and browser_ui_network_disconnect_hint are separate
     * entries, so each lookup returns its own text and changing one string leaves the other as it
     * is.
     */
    public static final int browser_common_network_disconnected = 2131951679;
    public static final int browser_media_type_choose_cancel = 2131951680;
    public static final int browser_media_type_choose_title = 2131951681;
    public static final int browser_media_type_picture = 2131951682;
    public static final int browser_media_type_video = 2131951683;
    public static final int browser_ui_loading_error_btn_text = 2131951684;
    public static final int browser_ui_need_camera_permission = 2131951685;
    public static final int browser_ui_need_storage_permission = 2131951686;
    public static final int browser_ui_network_disconnect_hint = 2131951687;
    /**
     * Despite its name, this is still a string ID: getString returns its text, which may differ by
     * locale like any other entry.
     */
    public static final int browser_ui_provider = 2131951688;
    public static final int character_counter_content_description = 2131951702;
    public static final int character_counter_overflowed_content_description = 2131951703;
    public static final int character_counter_pattern = 2131951704;
    public static final int clear_text_end_icon_content_description = 2131951706;
    public static final int error_icon_content_description = 2131951819;
    public static final int exposed_dropdown_menu_content_description = 2131951874;
    public static final int fab_transformation_scrim_behavior = 2131951875;
    public static final int fab_transformation_sheet_behavior = 2131951876;
    public static final int hide_bottom_view_on_scroll_behavior = 2131951879;
    public static final int icon_content_description = 2131951880;
    public static final int item_view_role_description = 2131951884;
    public static final int material_slider_range_end = 2131951966;
    public static final int material_slider_range_start = 2131951967;
    /**
     * The mtrl_badge and mtrl_exceed_max_badge_number entries share a stem with
     * R$plurals.mtrl_badge_content_description and R$integer.mtrl_badge_max_character_count, but
     * each lives in its own resource type, so the same name under different types maps to
     * different IDs.
     */
    public static final int mtrl_badge_numberless_content_description = 2131952002;
    public static final int mtrl_chip_close_icon_content_description = 2131952014;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131952015;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131952016;
    public static final int mtrl_picker_a11y_next_month = 2131952017;
    public static final int mtrl_picker_a11y_prev_month = 2131952018;
    public static final int mtrl_picker_announce_current_selection = 2131952020;
    public static final int mtrl_picker_cancel = 2131952022;
    public static final int mtrl_picker_confirm = 2131952023;
    public static final int mtrl_picker_date_header_selected = 2131952024;
    public static final int mtrl_picker_date_header_title = 2131952025;
    public static final int mtrl_picker_date_header_unselected = 2131952026;
    public static final int mtrl_picker_day_of_week_column_header = 2131952027;
    /**
     * The three mtrl_picker_invalid_format entries hold consecutive values and are read
     * independently; getString with extra arguments applies String.format rules to whatever text
     * the entry holds.
     */
    public static final int mtrl_picker_invalid_format = 2131952029;
    public static final int mtrl_picker_invalid_format_example = 2131952030;
    public static final int mtrl_picker_invalid_format_use = 2131952031;
    public static final int mtrl_picker_invalid_range = 2131952032;
    public static final int mtrl_picker_navigate_to_year_description = 2131952034;
    public static final int mtrl_picker_out_of_range = 2131952035;
    public static final int mtrl_picker_range_header_only_end_selected = 2131952036;
    public static final int mtrl_picker_range_header_only_start_selected = 2131952037;
    public static final int mtrl_picker_range_header_selected = 2131952038;
    public static final int mtrl_picker_range_header_title = 2131952039;
    public static final int mtrl_picker_range_header_unselected = 2131952040;
    public static final int mtrl_picker_save = 2131952041;
    public static final int mtrl_picker_text_input_date_hint = 2131952043;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131952044;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131952045;
    public static final int mtrl_picker_text_input_day_abbr = 2131952046;
    public static final int mtrl_picker_text_input_month_abbr = 2131952047;
    public static final int mtrl_picker_text_input_year_abbr = 2131952048;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952050;
    public static final int mtrl_picker_toggle_to_day_selection = 2131952051;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131952052;
    public static final int mtrl_picker_toggle_to_year_selection = 2131952053;
    public static final int password_toggle_content_description = 2131952070;
    /**
     * The path_password_ entries are string resources, so code reads each one as text through
     * getString like any other entry here.
     */
    public static final int path_password_eye = 2131952071;
    public static final int path_password_eye_mask_strike_through = 2131952072;
    public static final int path_password_eye_mask_visible = 2131952073;
    public static final int path_password_strike_through = 2131952074;
    /**
     * Although named as a class name, this is a string resource: code reading it receives text,
     * and turning that text into a class needs a separate reflective step such as Class.forName,
     * which throws ClassNotFoundException if no class of that name can be loaded.
     */
    public static final int replaceable_shanyan_privacy_page_classname = 2131952089;
    public static final int search_menu_title = 2131952104;
    /**
     * Shares its name stem with R$integer.status_bar_notification_info_maxnum; the two sit in
     * different resource types and are read with different calls.
     */
    public static final int status_bar_notification_info_overflow = 2131952141;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$string() {
    }
}
