package com.ralbetec.android.framework.bavselection;

public final class R {

    public static final class interpolator {
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 2131558400;
        public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 2131558401;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 2131558402;
        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 2131558403;
        public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 2131558404;
        public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 2131558405;
        public static final int fast_out_slow_in = 2131558406;

        private interpolator() {
        }
    }

    public static final class layout {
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
        public static final int custom_dialog = 2131624091;
        public static final int notification_action = 2131624256;
        public static final int notification_action_tombstone = 2131624257;
        public static final int notification_template_custom_big = 2131624264;
        public static final int notification_template_icon_group = 2131624265;
        public static final int notification_template_part_chronometer = 2131624269;
        public static final int notification_template_part_time = 2131624270;
        public static final int select_dialog_item_material = 2131624290;
        public static final int select_dialog_multichoice_material = 2131624291;
        public static final int select_dialog_singlechoice_material = 2131624292;
        public static final int support_simple_spinner_dropdown_item = 2131624295;

        private layout() {
        }
    }

    public static final class string {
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
        public static final int call_notification_answer_action = 2131951692;
        public static final int call_notification_answer_video_action = 2131951693;
        public static final int call_notification_decline_action = 2131951694;
        public static final int call_notification_hang_up_action = 2131951695;
        public static final int call_notification_incoming_text = 2131951696;
        public static final int call_notification_ongoing_text = 2131951697;
        public static final int call_notification_screening_text = 2131951698;
        public static final int search_menu_title = 2131952104;
        public static final int status_bar_notification_info_overflow = 2131952141;

        private string() {
        }
    }
}
