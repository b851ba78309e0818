/*
 * Maps layout names to int resource IDs, so code can pass a symbolic name where the Android
 * resource APIs expect a layout ID. Every field except dialog_media_type_choose has a constant
 * initializer. That makes it a compile-time constant that javac copies into each class that reads
 * it. dialog_media_type_choose is assigned in the static initializer instead, so readers fetch it
 * from this class once R$layout is initialized. The class is final, has a private constructor and
 * keeps no instance state, so it serves only as a holder of static values.
 */
package com.ralbetec.android.browser.core;

public final class R$layout {

    /**
     * Each field with an initializer like this one is a constant variable. A change to its value
     * reaches only classes recompiled against this file, and callers that were already compiled
     * keep the old number.
     */
    public static final int abc_action_bar_title_item = 2131623936;
    public static final int abc_action_bar_up_container = 2131623937;
    public static final int abc_action_menu_item_layout = 2131623938;
    public static final int abc_action_menu_layout = 2131623939;
    public static final int abc_action_mode_bar = 2131623940;
    public static final int abc_action_mode_close_item_material = 2131623941;
    public static final int abc_activity_chooser_view = 2131623942;
    public static final int abc_activity_chooser_view_list_item = 2131623943;
    public static final int abc_alert_dialog_button_bar_material = 2131623944;
    public static final int abc_alert_dialog_material = 2131623945;
    public static final int abc_alert_dialog_title_material = 2131623946;
    public static final int abc_cascading_menu_item_layout = 2131623947;
    public static final int abc_dialog_title_material = 2131623948;
    public static final int abc_expanded_menu_layout = 2131623949;
    public static final int abc_list_menu_item_checkbox = 2131623950;
    public static final int abc_list_menu_item_icon = 2131623951;
    public static final int abc_list_menu_item_layout = 2131623952;
    public static final int abc_list_menu_item_radio = 2131623953;
    public static final int abc_popup_menu_header_item_layout = 2131623954;
    public static final int abc_popup_menu_item_layout = 2131623955;
    public static final int abc_screen_content_include = 2131623956;
    public static final int abc_screen_simple = 2131623957;
    public static final int abc_screen_simple_overlay_action_mode = 2131623958;
    public static final int abc_screen_toolbar = 2131623959;
    public static final int abc_search_dropdown_item_icons_2line = 2131623960;
    public static final int abc_search_view = 2131623961;
    public static final int abc_select_dialog_material = 2131623962;
    public static final int abc_tooltip = 2131623963;
    /**
     * Values do not always rise with declaration order: dialog_media_type_choose, declared next,
     * is greater than custom_dialog after it. No code should assume the IDs are sorted.
     */
    public static final int browser_view_bg = 2131624039;
    /**
     * 媒体类型选择布局
     */
    public static final int dialog_media_type_choose;
    /**
     * 自定义对话框布局
     */
    public static final int custom_dialog = 2131624091;
    /**
     * An ID such as this one is what layout inflation and setContentView take. Every R$ class
     * holds plain ints, so passing an ID from another class, such as R$string, compiles anyway and
     * the type checker does not catch the mix-up.
     */
    public static final int design_bottom_navigation_item = 2131624092;
    public static final int design_bottom_sheet_dialog = 2131624093;
    public static final int design_layout_snackbar = 2131624094;
    public static final int design_layout_snackbar_include = 2131624095;
    public static final int design_layout_tab_icon = 2131624096;
    public static final int design_layout_tab_text = 2131624097;
    public static final int design_menu_item_action_area = 2131624098;
    public static final int design_navigation_item = 2131624099;
    public static final int design_navigation_item_header = 2131624100;
    public static final int design_navigation_item_separator = 2131624101;
    public static final int design_navigation_item_subheader = 2131624102;
    public static final int design_navigation_menu = 2131624103;
    public static final int design_navigation_menu_item = 2131624104;
    public static final int design_text_input_end_icon = 2131624105;
    public static final int design_text_input_start_icon = 2131624106;
    public static final int mtrl_alert_dialog = 2131624224;
    public static final int mtrl_alert_dialog_actions = 2131624225;
    public static final int mtrl_alert_dialog_title = 2131624226;
    public static final int mtrl_alert_select_dialog_item = 2131624227;
    public static final int mtrl_alert_select_dialog_multichoice = 2131624228;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131624229;
    public static final int mtrl_calendar_day = 2131624231;
    public static final int mtrl_calendar_day_of_week = 2131624232;
    public static final int mtrl_calendar_days_of_week = 2131624233;
    public static final int mtrl_calendar_horizontal = 2131624234;
    public static final int mtrl_calendar_month = 2131624235;
    public static final int mtrl_calendar_month_labeled = 2131624236;
    public static final int mtrl_calendar_month_navigation = 2131624237;
    public static final int mtrl_calendar_months = 2131624238;
    public static final int mtrl_calendar_vertical = 2131624239;
    public static final int mtrl_calendar_year = 2131624240;
    public static final int mtrl_layout_snackbar = 2131624241;
    public static final int mtrl_layout_snackbar_include = 2131624242;
    public static final int mtrl_picker_actions = 2131624244;
    public static final int mtrl_picker_dialog = 2131624245;
    public static final int mtrl_picker_fullscreen = 2131624246;
    public static final int mtrl_picker_header_dialog = 2131624247;
    public static final int mtrl_picker_header_fullscreen = 2131624248;
    public static final int mtrl_picker_header_selection_text = 2131624249;
    public static final int mtrl_picker_header_title_text = 2131624250;
    public static final int mtrl_picker_header_toggle = 2131624251;
    public static final int mtrl_picker_text_input_date = 2131624252;
    public static final int mtrl_picker_text_input_date_range = 2131624253;
    public static final int notification_action = 2131624256;
    public static final int notification_action_tombstone = 2131624257;
    public static final int notification_template_custom_big = 2131624264;
    public static final int notification_template_icon_group = 2131624265;
    public static final int notification_template_part_chronometer = 2131624269;
    public static final int notification_template_part_time = 2131624270;
    public static final int select_dialog_item_material = 2131624290;
    public static final int select_dialog_multichoice_material = 2131624291;
    public static final int select_dialog_singlechoice_material = 2131624292;
    /**
     * Like every field here it is public, so any class in any package can read it. Apart from the
     * static block, only direct field reads connect this class to the rest of the program.
     */
    public static final int support_simple_spinner_dropdown_item = 2131624295;

    static {
        // Assigning the value here rather than at the declaration stops this field from being a
        // compile-time constant. Other classes read it at run time after R$layout is initialized.
        // As a result it cannot serve as a switch case label or annotation value, and a changed
        // value takes effect without recompiling the classes that read it.
        dialog_media_type_choose = 2131624113;
    }

    /**
     * Private and empty, so no instance can ever be made; every member is static.
     */
    private R$layout() {}
}
