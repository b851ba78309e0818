/*
 * Lists IDs, not values, for integer resources: each field is an int with type byte 0x0c that
 * names a resource, and the resource's own number comes from Resources.getInteger(id). A field
 * whose name ends in _ms or _duration therefore holds a lookup key. If that key were passed
 * straight to an animation as a time, the key itself would be used as the duration. The 74 fields
 * are compile-time constants that javac inlines into callers, and their IDs rise strictly in the
 * alphabetical order of the names.
 */
package com.ralbetec.android.business1.playmodepolicy;

public final class R$integer {
    /**
     * For example, 0x7f0c0000 splits into package 0x7f, type 0x0c and entry 0. Read as a plain
     * number it is 2131492864, which is why the field must go through getInteger before it is used
     * as a count or a time.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0c0000;
    public static final int abc_config_activityShortDur = 0x7f0c0001;
    public static final int app_bar_elevation_anim_duration = 0x7f0c0002;
    public static final int bottom_sheet_slide_duration = 0x7f0c0003;
    public static final int cancel_button_image_alpha = 0x7f0c0004;
    /**
     * The index steps from 0x0004 straight to 0x0007, so these IDs cannot be treated as a dense
     * range.
     */
    public static final int config_tooltipAnimTime = 0x7f0c0007;
    public static final int design_snackbar_text_max_lines = 0x7f0c0008;
    public static final int design_tab_indicator_anim_duration_ms = 0x7f0c0009;
    public static final int exo_media_button_opacity_percentage_disabled = 0x7f0c000a;
    public static final int exo_media_button_opacity_percentage_enabled = 0x7f0c000b;
    public static final int hide_password_duration = 0x7f0c000c;
    /**
     * The index jumps from 0x000c to 0x002e (46). From here through mtrl_view_visible at 0x006a,
     * the indices run without a break.
     */
    public static final int m3_btn_anim_delay_ms = 0x7f0c002e;
    public static final int m3_btn_anim_duration_ms = 0x7f0c002f;
    public static final int m3_card_anim_delay_ms = 0x7f0c0030;
    public static final int m3_card_anim_duration_ms = 0x7f0c0031;
    public static final int m3_chip_anim_duration = 0x7f0c0032;
    public static final int m3_sys_motion_duration_extra_long1 = 0x7f0c0033;
    public static final int m3_sys_motion_duration_extra_long2 = 0x7f0c0034;
    public static final int m3_sys_motion_duration_extra_long3 = 0x7f0c0035;
    public static final int m3_sys_motion_duration_extra_long4 = 0x7f0c0036;
    public static final int m3_sys_motion_duration_long1 = 0x7f0c0037;
    public static final int m3_sys_motion_duration_long2 = 0x7f0c0038;
    public static final int m3_sys_motion_duration_long3 = 0x7f0c0039;
    public static final int m3_sys_motion_duration_long4 = 0x7f0c003a;
    public static final int m3_sys_motion_duration_medium1 = 0x7f0c003b;
    public static final int m3_sys_motion_duration_medium2 = 0x7f0c003c;
    public static final int m3_sys_motion_duration_medium3 = 0x7f0c003d;
    public static final int m3_sys_motion_duration_medium4 = 0x7f0c003e;
    public static final int m3_sys_motion_duration_short1 = 0x7f0c003f;
    public static final int m3_sys_motion_duration_short2 = 0x7f0c0040;
    public static final int m3_sys_motion_duration_short3 = 0x7f0c0041;
    public static final int m3_sys_motion_duration_short4 = 0x7f0c0042;
    public static final int m3_sys_motion_path = 0x7f0c0043;
    public static final int m3_sys_shape_corner_extra_large_corner_family = 0x7f0c0044;
    public static final int m3_sys_shape_corner_extra_small_corner_family = 0x7f0c0045;
    public static final int m3_sys_shape_corner_full_corner_family = 0x7f0c0046;
    public static final int m3_sys_shape_corner_large_corner_family = 0x7f0c0047;
    public static final int m3_sys_shape_corner_medium_corner_family = 0x7f0c0048;
    public static final int m3_sys_shape_corner_small_corner_family = 0x7f0c0049;
    public static final int material_motion_duration_long_1 = 0x7f0c004a;
    public static final int material_motion_duration_long_2 = 0x7f0c004b;
    public static final int material_motion_duration_medium_1 = 0x7f0c004c;
    public static final int material_motion_duration_medium_2 = 0x7f0c004d;
    public static final int material_motion_duration_short_1 = 0x7f0c004e;
    public static final int material_motion_duration_short_2 = 0x7f0c004f;
    public static final int material_motion_path = 0x7f0c0050;
    public static final int mr_cast_volume_slider_layout_animation_duration_ms = 0x7f0c0051;
    public static final int mr_controller_volume_group_list_animation_duration_ms = 0x7f0c0052;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms = 0x7f0c0053;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms = 0x7f0c0054;
    public static final int mr_update_routes_delay_ms = 0x7f0c0055;
    /**
     * The field sits at entry 0x0056 (86). Like its neighbours, it names a resource and is not the
     * count itself.
     */
    public static final int mtrl_badge_max_character_count = 0x7f0c0056;
    public static final int mtrl_btn_anim_delay_ms = 0x7f0c0057;
    public static final int mtrl_btn_anim_duration_ms = 0x7f0c0058;
    public static final int mtrl_calendar_header_orientation = 0x7f0c0059;
    public static final int mtrl_calendar_selection_text_lines = 0x7f0c005a;
    public static final int mtrl_calendar_year_selector_span = 0x7f0c005b;
    public static final int mtrl_card_anim_delay_ms = 0x7f0c005c;
    public static final int mtrl_card_anim_duration_ms = 0x7f0c005d;
    public static final int mtrl_chip_anim_duration = 0x7f0c005e;
    public static final int mtrl_switch_thumb_motion_duration = 0x7f0c005f;
    public static final int mtrl_switch_thumb_post_morphing_duration = 0x7f0c0060;
    public static final int mtrl_switch_thumb_pre_morphing_duration = 0x7f0c0061;
    public static final int mtrl_switch_thumb_pressed_duration = 0x7f0c0062;
    public static final int mtrl_switch_thumb_viewport_center_coordinate = 0x7f0c0063;
    public static final int mtrl_switch_thumb_viewport_size = 0x7f0c0064;
    public static final int mtrl_switch_track_viewport_height = 0x7f0c0065;
    public static final int mtrl_switch_track_viewport_width = 0x7f0c0066;
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0c0067;
    public static final int mtrl_view_gone = 0x7f0c0068;
    public static final int mtrl_view_invisible = 0x7f0c0069;
    public static final int mtrl_view_visible = 0x7f0c006a;
    /**
     * The index skips 0x006b, going from 0x006a on the line above to 0x006c.
     */
    public static final int show_password_duration = 0x7f0c006c;
    /**
     * This is the last and highest field, entry 0x006f (111), three steps past
     * show_password_duration.
     */
    public static final int status_bar_notification_info_maxnum = 0x7f0c006f;

    /**
     * The constructor is private, so the class serves only as a holder for constants.
     */
    private R$integer() {}
}
