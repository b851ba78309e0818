/*
 * Holds int keys for drawable resources, which Android resolves to Drawable objects through
 * Resources. The values rise down the list in the sort order of the names, so related names form
 * runs of consecutive keys with gaps between runs. All fields are compile-time constants that
 * callers copy when they are compiled.
 */
package com.ralbetec.jalnoren.base;

public final class R$drawable {
    public static final int back_icon = 2131230899;
    public static final int common_banner_serial_shadow = 2131230922;
    public static final int common_circle_progress = 2131230934;
    public static final int common_content_category_focus_gain_bg = 2131230935;
    public static final int common_dialog_header_quit_screen = 2131230942;
    public static final int common_dialog_header_quit_screen_no_video = 2131230943;
    public static final int common_dialog_privace_thumb_scrollbar = 2131230944;
    public static final int common_dialog_webview_progress = 2131230946;
    public static final int common_downing_icon = 2131230947;
    public static final int common_entrance_bg = 2131230949;
    /**
     * common_entrance_bg (2131230949) is followed by the five common_entrance_item_ keys,
     * 2131230950 to 2131230954, without a gap.
     */
    public static final int common_entrance_item_focus_gain = 2131230950;
    public static final int common_entrance_item_parent_selector = 2131230951;
    public static final int common_entrance_item_resume_play_selector = 2131230952;
    public static final int common_entrance_item_search_selector = 2131230953;
    public static final int common_entrance_item_selector = 2131230954;
    public static final int common_flag_hot = 2131230956;
    public static final int common_flag_new = 2131230957;
    public static final int common_flag_recommend = 2131230958;
    public static final int common_flag_subject = 2131230959;
    public static final int common_focus_gain_bg_x_shape = 2131230960;
    /**
     * common_focus_gain_scale and common_focus_loss_scale are drawable keys, 2131230961 and
     * 2131230962, separate from the R$anim keys with similar names, so one cannot stand in for the
     * other.
     */
    public static final int common_focus_gain_scale = 2131230961;
    public static final int common_focus_loss_scale = 2131230962;
    public static final int common_icon_english = 2131230969;
    /**
     * The entrance icons come in pairs whose _focused key is the plain key plus 1, for example
     * common_icon_entrance_search 2131230972 and common_icon_entrance_search_focused 2131230973;
     * this follows only from name order and the literals, not from any rule code can rely on.
     */
    public static final int common_icon_entrance_parent = 2131230970;
    public static final int common_icon_entrance_parent_focused = 2131230971;
    public static final int common_icon_entrance_search = 2131230972;
    public static final int common_icon_entrance_search_focused = 2131230973;
    public static final int common_icon_resume_play = 2131230974;
    public static final int common_icon_resume_play_focused = 2131230975;
    public static final int common_imm_bg = 2131230977;
    public static final int common_imm_bg_small = 2131230978;
    public static final int common_imm_other_default = 2131230979;
    public static final int common_imm_sub_page_title = 2131230980;
    public static final int common_imm_top_bg = 2131230981;
    public static final int common_inner_title_focus_gain_bg = 2131230982;
    public static final int common_inner_title_focus_gain_bg_with_subtitle = 2131230983;
    /**
     * The load_more keys form two trios in name order, _focus, _focus_gain and _selector, for
     * back_top at 2131230986 to 2131230988 and for search at 2131230989 to 2131230991.
     */
    public static final int common_load_more_back_top_focus = 2131230986;
    public static final int common_load_more_back_top_focus_gain = 2131230987;
    public static final int common_load_more_back_top_selector = 2131230988;
    public static final int common_load_more_search_focus = 2131230989;
    public static final int common_load_more_search_focus_gain = 2131230990;
    public static final int common_load_more_search_selector = 2131230991;
    /**
     * The loading frames sort as text, so their keys follow _1, _10, _11, _2 to _9:
     * common_loading_img_1 is 2131230992, and adding 1 gives common_loading_img_10 (2131230993),
     * not _2 (2131230995), so code that steps through frames must list them by name rather than
     * count up from the first key.
     */
    public static final int common_loading_img_1 = 2131230992;
    public static final int common_loading_img_10 = 2131230993;
    public static final int common_loading_img_11 = 2131230994;
    public static final int common_loading_img_2 = 2131230995;
    public static final int common_loading_img_3 = 2131230996;
    public static final int common_loading_img_4 = 2131230997;
    public static final int common_loading_img_5 = 2131230998;
    public static final int common_loading_img_6 = 2131230999;
    public static final int common_loading_img_7 = 2131231000;
    public static final int common_loading_img_8 = 2131231001;
    public static final int common_loading_img_9 = 2131231002;
    public static final int common_loading_img_bg = 2131231003;
    public static final int common_main_bg = 2131231004;
    public static final int common_mian_top_icon = 2131231005;
    public static final int common_mian_top_parent_center_tip = 2131231006;
    public static final int common_one_row_bg = 2131231007;
    public static final int common_out_title_focus_gain_bg = 2131231008;
    public static final int common_page_engine_resume_play_bg = 2131231009;
    public static final int common_page_engine_title_default = 2131231010;
    /**
     * The parent_center icons take 2131231011 to 2131231014, and the parent_check keys resume at
     * 2131231018, leaving three numbers that no field here holds.
     */
    public static final int common_parent_center_check_update_icon = 2131231011;
    public static final int common_parent_center_contact_icon = 2131231012;
    public static final int common_parent_center_feedback_icon = 2131231013;
    public static final int common_parent_center_privacy_icon = 2131231014;
    public static final int common_parent_check_answer_bg = 2131231018;
    public static final int common_parent_check_answer_error = 2131231019;
    public static final int common_parent_check_answer_small_bg = 2131231020;
    public static final int common_parent_check_bg = 2131231021;
    public static final int common_permission_dialog_icon_file = 2131231022;
    public static final int common_permission_dialog_icon_phone = 2131231023;
    public static final int common_permission_dialog_sure = 2131231024;
    public static final int common_permission_tip_bg = 2131231025;
    public static final int common_play_mode_select_icon = 2131231026;
    /**
     * The common_privace_ keys run without a gap from 2131231027 to 2131231037, eleven keys in
     * name order.
     */
    public static final int common_privace_dialog_bg = 2131231027;
    public static final int common_privace_dialog_bg_black_selcet = 2131231028;
    public static final int common_privace_dialog_bg_selcet = 2131231029;
    public static final int common_privace_dialog_button = 2131231030;
    public static final int common_privace_dialog_button_black = 2131231031;
    public static final int common_privace_dialog_button_black_focuse = 2131231032;
    public static final int common_privace_dialog_button_cancel = 2131231033;
    public static final int common_privace_dialog_button_sure = 2131231034;
    public static final int common_privace_dialog_button_white = 2131231035;
    public static final int common_privace_dialog_text_black = 2131231036;
    public static final int common_privace_dialog_text_black_focuse = 2131231037;
    public static final int common_privacy_webview_tab_select = 2131231038;
    public static final int common_quit_screen_content_bg = 2131231039;
    public static final int common_red_point_bg = 2131231040;
    public static final int common_residue_memory = 2131231041;
    public static final int common_scrollbar_bg = 2131231042;
    /**
     * common_scrollbar_bg and its _selected and _unselected forms are three adjacent keys,
     * 2131231042 to 2131231044.
     */
    public static final int common_scrollbar_bg_selected = 2131231043;
    public static final int common_scrollbar_bg_unselected = 2131231044;
    public static final int common_setting_webview_progress = 2131231046;
    public static final int common_tab_bg_active = 2131231053;
    public static final int common_tab_default_icon = 2131231054;
    public static final int common_tab_focous_bg = 2131231055;
    public static final int common_tab_selected_blow = 2131231056;
    public static final int common_toast = 2131231057;
    public static final int common_update_info_mask = 2131231059;
    /**
     * ic_launcher_background at 2131231199 stands apart, 140 above the point where the common_ run
     * ends at 2131231059.
     */
    public static final int ic_launcher_background = 2131231199;
    public static final int replacable_default_small = 2131231510;
    public static final int replace_video_play_error = 2131231511;
    /**
     * The replaceable_drawable_ run from 2131231512 to 2131231527 skips 2131231516 between
     * common_banner_default and common_video_default, so a field's position in this list is not a
     * fixed offset from the first key.
     */
    public static final int replaceable_drawable_back = 2131231512;
    public static final int replaceable_drawable_bg_left_planet = 2131231513;
    public static final int replaceable_drawable_bg_right_planet = 2131231514;
    public static final int replaceable_drawable_common_banner_default = 2131231515;
    public static final int replaceable_drawable_common_video_default = 2131231517;
    public static final int replaceable_drawable_common_video_vertical_default = 2131231518;
    public static final int replaceable_drawable_content_category_default = 2131231519;
    public static final int replaceable_drawable_empty_default = 2131231520;
    public static final int replaceable_drawable_no_network_default = 2131231521;
    public static final int replaceable_drawable_qr_code_default = 2131231522;
    public static final int replaceable_drawable_subject_header_bg_default = 2131231523;
    public static final int replaceable_drawable_toolbar_bg = 2131231524;
    public static final int replaceable_drawable_toolbar_curve = 2131231525;
    public static final int replaceable_drawable_video_bg_default = 2131231526;
    public static final int replaceable_drawable_video_img_scene_default = 2131231527;
    /**
     * The three update_dialog_ keys end the list at 2131231592 to 2131231594, the highest drawable
     * keys here.
     */
    public static final int update_dialog_bg = 2131231592;
    public static final int update_dialog_btn = 2131231593;
    public static final int update_dialog_head = 2131231594;

    /**
     * The private constructor blocks instantiation, so the fields are reached only as R$drawable
     * members.
     */
    private R$drawable() {
    }
}
