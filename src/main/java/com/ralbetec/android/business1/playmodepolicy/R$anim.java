/*
 * Holds int IDs for animation resources as 45 public static final fields in a final class that
 * cannot be instantiated. Each value follows the Android 0xPPTTEEEE resource ID layout, with
 * package byte 0x7f, type byte 0x01 for every field here, and a 16-bit entry index. An ID is not
 * the animation itself: code passes it to AnimationUtils.loadAnimation(context, id) to get one.
 * Each field is a compile-time constant, so javac copies the number into every class that reads
 * it, and a changed value reaches only callers that are recompiled.
 */
package com.ralbetec.android.business1.playmodepolicy;

public final class R$anim {
    /**
     * For example, 0x7f010000 splits into package 0x7f, type 0x01 and entry 0x0000. The names run
     * alphabetically and the IDs rise strictly with them, so no two fields share a value.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * The entry index jumps from 0x000b just above to 0x0012 here, so IDs in this class are not
     * consecutive. Never get one ID by adding an offset to another; always read the named field.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010012;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010014;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010016;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010017;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010018;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010019;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001a;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001b;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001c;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001d;
    public static final int default_dialog_enter = 0x7f01001e;
    /**
     * It is named like an interpolator, yet it carries type byte 0x01 like the rest of this class,
     * not 0x0d as used in R$interpolator.
     */
    public static final int default_dialog_interpolator = 0x7f01001f;
    public static final int default_dialog_out = 0x7f010020;
    public static final int design_bottom_sheet_slide_in = 0x7f010021;
    public static final int design_bottom_sheet_slide_out = 0x7f010022;
    public static final int design_snackbar_in = 0x7f010023;
    public static final int design_snackbar_out = 0x7f010024;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010025;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f010028;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f010029;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7f01002a;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f01002b;
    public static final int m3_bottom_sheet_slide_in = 0x7f01002c;
    public static final int m3_bottom_sheet_slide_out = 0x7f01002d;
    public static final int m3_motion_fade_enter = 0x7f01002e;
    public static final int m3_motion_fade_exit = 0x7f01002f;
    public static final int m3_side_sheet_slide_in = 0x7f010030;
    public static final int m3_side_sheet_slide_out = 0x7f010031;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010032;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010033;
    public static final int mtrl_card_lowers_interpolator = 0x7f010034;

    /**
     * The private constructor means the class only carries constants and never has instances.
     */
    private R$anim() {}
}
