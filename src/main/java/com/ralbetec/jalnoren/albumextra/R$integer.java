/*
 * Maps each named integer resource to its int resource id, with package byte 0x7f and type byte
 * 0x0c throughout. A field holds only the id, never the number it names; that number comes from
 * Resources.getInteger at run time and may vary by configuration. All fields are blank finals
 * assigned once in the static initializer, and the private constructor blocks instantiation.
 */
package com.ralbetec.jalnoren.albumextra;

public final class R$integer
{

    /**
     * These fields are not compile-time constants because they are assigned in the static block.
     * Callers therefore cannot use them as switch case labels or in constant expressions.
     */
    public static final int abc_config_activityDefaultDur;
    public static final int abc_config_activityShortDur;
    public static final int app_bar_elevation_anim_duration;
    public static final int bottom_sheet_slide_duration;
    public static final int cancel_button_image_alpha;
    public static final int config_tooltipAnimTime;
    public static final int design_snackbar_text_max_lines;
    public static final int design_tab_indicator_anim_duration_ms;
    public static final int hide_password_duration;
    public static final int m3_btn_anim_delay_ms;
    public static final int m3_btn_anim_duration_ms;
    public static final int m3_card_anim_delay_ms;
    public static final int m3_card_anim_duration_ms;
    public static final int m3_chip_anim_duration;
    public static final int m3_sys_motion_duration_extra_long1;
    public static final int m3_sys_motion_duration_extra_long2;
    public static final int m3_sys_motion_duration_extra_long3;
    public static final int m3_sys_motion_duration_extra_long4;
    public static final int m3_sys_motion_duration_long1;
    public static final int m3_sys_motion_duration_long2;
    public static final int m3_sys_motion_duration_long3;
    public static final int m3_sys_motion_duration_long4;
    public static final int m3_sys_motion_duration_medium1;
    public static final int m3_sys_motion_duration_medium2;
    public static final int m3_sys_motion_duration_medium3;
    public static final int m3_sys_motion_duration_medium4;
    public static final int m3_sys_motion_duration_short1;
    public static final int m3_sys_motion_duration_short2;
    public static final int m3_sys_motion_duration_short3;
    public static final int m3_sys_motion_duration_short4;
    public static final int m3_sys_motion_path;
    public static final int m3_sys_shape_corner_extra_large_corner_family;
    public static final int m3_sys_shape_corner_extra_small_corner_family;
    public static final int m3_sys_shape_corner_full_corner_family;
    public static final int m3_sys_shape_corner_large_corner_family;
    public static final int m3_sys_shape_corner_medium_corner_family;
    public static final int m3_sys_shape_corner_small_corner_family;
    public static final int material_motion_duration_long_1;
    public static final int material_motion_duration_long_2;
    public static final int material_motion_duration_medium_1;
    public static final int material_motion_duration_medium_2;
    public static final int material_motion_duration_short_1;
    public static final int material_motion_duration_short_2;
    public static final int material_motion_path;
    public static final int mr_cast_volume_slider_layout_animation_duration_ms;
    public static final int mr_controller_volume_group_list_animation_duration_ms;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms;
    public static final int mr_update_routes_delay_ms;
    public static final int mtrl_badge_max_character_count;
    public static final int mtrl_btn_anim_delay_ms;
    public static final int mtrl_btn_anim_duration_ms;
    public static final int mtrl_calendar_header_orientation;
    public static final int mtrl_calendar_selection_text_lines;
    public static final int mtrl_calendar_year_selector_span;
    public static final int mtrl_card_anim_delay_ms;
    public static final int mtrl_card_anim_duration_ms;
    public static final int mtrl_chip_anim_duration;
    public static final int mtrl_switch_thumb_motion_duration;
    public static final int mtrl_switch_thumb_post_morphing_duration;
    public static final int mtrl_switch_thumb_pre_morphing_duration;
    public static final int mtrl_switch_thumb_pressed_duration;
    public static final int mtrl_switch_thumb_viewport_center_coordinate;
    public static final int mtrl_switch_thumb_viewport_size;
    public static final int mtrl_switch_track_viewport_height;
    public static final int mtrl_switch_track_viewport_width;
    public static final int mtrl_tab_indicator_anim_duration_ms;
    public static final int mtrl_view_gone;
    public static final int mtrl_view_invisible;
    public static final int mtrl_view_visible;
    public static final int show_password_duration;
    public static final int status_bar_notification_info_maxnum;

    /**
     * Ids ascend with gaps, so no id may be computed from a neighbouring one.
     */
    static 
    {
        // Worked example: 0x7f0c0000 has type byte 0x0c and entry index 0, the first integer
        // entry.
        abc_config_activityDefaultDur = 0x7f0c0000;
        abc_config_activityShortDur = 0x7f0c0001;
        app_bar_elevation_anim_duration = 0x7f0c0002;
        bottom_sheet_slide_duration = 0x7f0c0003;
        cancel_button_image_alpha = 0x7f0c0004;
        // The entry index jumps here from 0x0004 to 0x0007.
        config_tooltipAnimTime = 0x7f0c0007;
        design_snackbar_text_max_lines = 0x7f0c0008;
        design_tab_indicator_anim_duration_ms = 0x7f0c0009;
        // The entry index jumps from 0x0009 to 0x000c.
        hide_password_duration = 0x7f0c000c;
        // The entry index jumps from 0x000c to 0x002e, which is 46. A field name ending in _ms
        // does not make its value a duration: 0x7f0c002e is an id, and the delay is what
        // Resources.getInteger returns for it.
        m3_btn_anim_delay_ms = 0x7f0c002e;
        m3_btn_anim_duration_ms = 0x7f0c002f;
        m3_card_anim_delay_ms = 0x7f0c0030;
        m3_card_anim_duration_ms = 0x7f0c0031;
        m3_chip_anim_duration = 0x7f0c0032;
        // Worked example: 0x7f0c0033 is entry index 51. Passing this int straight to a timer as
        // milliseconds would be a type confusion, because the real duration must be looked up
        // through Resources.
        m3_sys_motion_duration_extra_long1 = 0x7f0c0033;
        m3_sys_motion_duration_extra_long2 = 0x7f0c0034;
        m3_sys_motion_duration_extra_long3 = 0x7f0c0035;
        m3_sys_motion_duration_extra_long4 = 0x7f0c0036;
        m3_sys_motion_duration_long1 = 0x7f0c0037;
        m3_sys_motion_duration_long2 = 0x7f0c0038;
        m3_sys_motion_duration_long3 = 0x7f0c0039;
        m3_sys_motion_duration_long4 = 0x7f0c003a;
        m3_sys_motion_duration_medium1 = 0x7f0c003b;
        m3_sys_motion_duration_medium2 = 0x7f0c003c;
        m3_sys_motion_duration_medium3 = 0x7f0c003d;
        m3_sys_motion_duration_medium4 = 0x7f0c003e;
        m3_sys_motion_duration_short1 = 0x7f0c003f;
        m3_sys_motion_duration_short2 = 0x7f0c0040;
        m3_sys_motion_duration_short3 = 0x7f0c0041;
        m3_sys_motion_duration_short4 = 0x7f0c0042;
        m3_sys_motion_path = 0x7f0c0043;
        m3_sys_shape_corner_extra_large_corner_family = 0x7f0c0044;
        m3_sys_shape_corner_extra_small_corner_family = 0x7f0c0045;
        m3_sys_shape_corner_full_corner_family = 0x7f0c0046;
        m3_sys_shape_corner_large_corner_family = 0x7f0c0047;
        m3_sys_shape_corner_medium_corner_family = 0x7f0c0048;
        m3_sys_shape_corner_small_corner_family = 0x7f0c0049;
        material_motion_duration_long_1 = 0x7f0c004a;
        material_motion_duration_long_2 = 0x7f0c004b;
        material_motion_duration_medium_1 = 0x7f0c004c;
        material_motion_duration_medium_2 = 0x7f0c004d;
        material_motion_duration_short_1 = 0x7f0c004e;
        material_motion_duration_short_2 = 0x7f0c004f;
        material_motion_path = 0x7f0c0050;
        mr_cast_volume_slider_layout_animation_duration_ms = 0x7f0c0051;
        mr_controller_volume_group_list_animation_duration_ms = 0x7f0c0052;
        mr_controller_volume_group_list_fade_in_duration_ms = 0x7f0c0053;
        mr_controller_volume_group_list_fade_out_duration_ms = 0x7f0c0054;
        mr_update_routes_delay_ms = 0x7f0c0055;
        // 0x7f0c0056 is entry index 86. Like every field here it identifies the value rather than
        // storing a count.
        mtrl_badge_max_character_count = 0x7f0c0056;
        mtrl_btn_anim_delay_ms = 0x7f0c0057;
        mtrl_btn_anim_duration_ms = 0x7f0c0058;
        mtrl_calendar_header_orientation = 0x7f0c0059;
        mtrl_calendar_selection_text_lines = 0x7f0c005a;
        mtrl_calendar_year_selector_span = 0x7f0c005b;
        mtrl_card_anim_delay_ms = 0x7f0c005c;
        mtrl_card_anim_duration_ms = 0x7f0c005d;
        mtrl_chip_anim_duration = 0x7f0c005e;
        mtrl_switch_thumb_motion_duration = 0x7f0c005f;
        mtrl_switch_thumb_post_morphing_duration = 0x7f0c0060;
        mtrl_switch_thumb_pre_morphing_duration = 0x7f0c0061;
        mtrl_switch_thumb_pressed_duration = 0x7f0c0062;
        mtrl_switch_thumb_viewport_center_coordinate = 0x7f0c0063;
        mtrl_switch_thumb_viewport_size = 0x7f0c0064;
        mtrl_switch_track_viewport_height = 0x7f0c0065;
        mtrl_switch_track_viewport_width = 0x7f0c0066;
        mtrl_tab_indicator_anim_duration_ms = 0x7f0c0067;
        // The three consecutive ids 0x68, 0x69 and 0x6a are resource ids. They are not the View
        // visibility constants and must be resolved through Resources before use.
        mtrl_view_gone = 0x7f0c0068;
        mtrl_view_invisible = 0x7f0c0069;
        mtrl_view_visible = 0x7f0c006a;
        // The entry index jumps from 0x006a to 0x006c.
        show_password_duration = 0x7f0c006c;
        // This is the highest id in the class, entry index 0x006f, which is 111.
        status_bar_notification_info_maxnum = 0x7f0c006f;
    }

    /**
     * The constructor is private and empty, so only the static fields are ever used.
     */
    private R$integer()
    {
    }
}
