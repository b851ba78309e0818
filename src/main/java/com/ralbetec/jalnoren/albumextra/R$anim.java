/*
 * Maps each named animation resource to the int resource id that code passes to the platform, for
 * example to AnimationUtils.loadAnimation. Every field is a blank final that gets its value only
 * in the static initializer, which runs once when the class is first initialized. The private
 * constructor keeps the class a holder of constants that is never instantiated. Each id packs the
 * package byte 0x7f, the type byte 0x01 shared by every id here, and a 16-bit entry index.
 */
package com.ralbetec.jalnoren.albumextra;

public final class R$anim
{

    /**
     * The fields are assigned in the static block rather than in their declarations, so they are
     * not compile-time constants. javac does not inline them into callers, and they cannot serve
     * as case labels in a switch statement.
     */
    public static final int abc_fade_in;
    public static final int abc_fade_out;
    public static final int abc_grow_fade_in_from_bottom;
    public static final int abc_popup_enter;
    public static final int abc_popup_exit;
    public static final int abc_shrink_fade_out_from_bottom;
    public static final int abc_slide_in_bottom;
    public static final int abc_slide_in_top;
    public static final int abc_slide_out_bottom;
    public static final int abc_slide_out_top;
    public static final int abc_tooltip_enter;
    public static final int abc_tooltip_exit;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation;
    public static final int btn_checkbox_to_checked_icon_null_animation;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation;
    public static final int btn_checkbox_to_unchecked_icon_null_animation;
    public static final int btn_radio_to_off_mtrl_dot_group_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation;
    public static final int btn_radio_to_on_mtrl_dot_group_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation;
    public static final int default_dialog_enter;
    public static final int default_dialog_interpolator;
    public static final int default_dialog_out;
    public static final int design_bottom_sheet_slide_in;
    public static final int design_bottom_sheet_slide_out;
    public static final int design_snackbar_in;
    public static final int design_snackbar_out;
    public static final int fragment_fast_out_extra_slow_in;
    public static final int linear_indeterminate_line1_head_interpolator;
    public static final int linear_indeterminate_line1_tail_interpolator;
    public static final int linear_indeterminate_line2_head_interpolator;
    public static final int linear_indeterminate_line2_tail_interpolator;
    public static final int m3_bottom_sheet_slide_in;
    public static final int m3_bottom_sheet_slide_out;
    public static final int m3_motion_fade_enter;
    public static final int m3_motion_fade_exit;
    public static final int m3_side_sheet_slide_in;
    public static final int m3_side_sheet_slide_out;
    public static final int mtrl_bottom_sheet_slide_in;
    public static final int mtrl_bottom_sheet_slide_out;
    public static final int mtrl_card_lowers_interpolator;

    /**
     * Ids rise in declaration order but are not contiguous, so code must never compute one id from
     * another by adding an offset.
     */
    static 
    {
        // Worked example: 0x7f010000 splits into package byte 0x7f, type byte 0x01 and entry index
        // 0x0000, the first entry of this type.
        abc_fade_in = 0x7f010000;
        abc_fade_out = 0x7f010001;
        abc_grow_fade_in_from_bottom = 0x7f010002;
        abc_popup_enter = 0x7f010003;
        abc_popup_exit = 0x7f010004;
        abc_shrink_fade_out_from_bottom = 0x7f010005;
        abc_slide_in_bottom = 0x7f010006;
        abc_slide_in_top = 0x7f010007;
        abc_slide_out_bottom = 0x7f010008;
        abc_slide_out_top = 0x7f010009;
        abc_tooltip_enter = 0x7f01000a;
        abc_tooltip_exit = 0x7f01000b;
        // The entry index jumps here from 0x000b to 0x0012. Each value must still be unique within
        // the 0x7f01 range, and nothing in this class checks that.
        btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;
        btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;
        btn_checkbox_to_checked_icon_null_animation = 0x7f010014;
        btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;
        btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;
        btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;
        btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;
        btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;
        btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;
        btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;
        btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;
        btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;
        default_dialog_enter = 0x7f01001e;
        default_dialog_interpolator = 0x7f01001f;
        default_dialog_out = 0x7f010020;
        design_bottom_sheet_slide_in = 0x7f010021;
        design_bottom_sheet_slide_out = 0x7f010022;
        design_snackbar_in = 0x7f010023;
        design_snackbar_out = 0x7f010024;
        fragment_fast_out_extra_slow_in = 0x7f010025;
        // This id follows 0x7f010025, a jump of three. A duplicated value would make two names
        // resolve to the same animation resource.
        linear_indeterminate_line1_head_interpolator = 0x7f010028;
        linear_indeterminate_line1_tail_interpolator = 0x7f010029;
        linear_indeterminate_line2_head_interpolator = 0x7f01002a;
        linear_indeterminate_line2_tail_interpolator = 0x7f01002b;
        m3_bottom_sheet_slide_in = 0x7f01002c;
        m3_bottom_sheet_slide_out = 0x7f01002d;
        m3_motion_fade_enter = 0x7f01002e;
        m3_motion_fade_exit = 0x7f01002f;
        m3_side_sheet_slide_in = 0x7f010030;
        m3_side_sheet_slide_out = 0x7f010031;
        mtrl_bottom_sheet_slide_in = 0x7f010032;
        mtrl_bottom_sheet_slide_out = 0x7f010033;
        // This is the highest id in the class, entry index 0x0034, which is 52.
        mtrl_card_lowers_interpolator = 0x7f010034;
    }

    /**
     * The constructor is private and empty so that no instance can be created; all access goes
     * through the static fields.
     */
    private R$anim()
    {
    }
}
