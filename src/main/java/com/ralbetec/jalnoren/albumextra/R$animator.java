/*
 * Maps each named animator resource to its int resource id, of the kind passed to
 * AnimatorInflater.loadAnimator. All ids share package byte 0x7f and type byte 0x02 and are set
 * once in the static initializer. Because the type byte differs from the 0x01 used for animation
 * ids, the same entry index gives distinct ids: entry 0 is 0x7f010000 there and 0x7f020000 here.
 */
package com.ralbetec.jalnoren.albumextra;

public final class R$animator
{

    /**
     * These are blank finals filled in by the static block, so they are not constant expressions
     * and are read from this class at run time rather than copied into callers.
     */
    public static final int design_appbar_state_list_animator;
    public static final int design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec;
    public static final int fragment_close_enter;
    public static final int fragment_close_exit;
    public static final int fragment_fade_enter;
    public static final int fragment_fade_exit;
    public static final int fragment_open_enter;
    public static final int fragment_open_exit;
    public static final int m3_appbar_state_list_animator;
    public static final int m3_btn_elevated_btn_state_list_anim;
    public static final int m3_btn_state_list_anim;
    public static final int m3_card_elevated_state_list_anim;
    public static final int m3_card_state_list_anim;
    public static final int m3_chip_state_list_anim;
    public static final int m3_elevated_chip_state_list_anim;
    public static final int m3_extended_fab_change_size_collapse_motion_spec;
    public static final int m3_extended_fab_change_size_expand_motion_spec;
    public static final int m3_extended_fab_hide_motion_spec;
    public static final int m3_extended_fab_show_motion_spec;
    public static final int m3_extended_fab_state_list_animator;
    public static final int mtrl_btn_state_list_anim;
    public static final int mtrl_btn_unelevated_state_list_anim;
    public static final int mtrl_card_state_list_anim;
    public static final int mtrl_chip_state_list_anim;
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec;
    public static final int mtrl_extended_fab_hide_motion_spec;
    public static final int mtrl_extended_fab_show_motion_spec;
    public static final int mtrl_extended_fab_state_list_animator;
    public static final int mtrl_fab_hide_motion_spec;
    public static final int mtrl_fab_show_motion_spec;
    public static final int mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    /**
     * Values ascend but skip ranges, so no id may be derived from a neighbour by arithmetic.
     */
    static 
    {
        // Worked example: 0x7f020000 has type byte 0x02 and entry index 0, the first animator
        // entry.
        design_appbar_state_list_animator = 0x7f020000;
        design_fab_hide_motion_spec = 0x7f020001;
        design_fab_show_motion_spec = 0x7f020002;
        fragment_close_enter = 0x7f020003;
        fragment_close_exit = 0x7f020004;
        fragment_fade_enter = 0x7f020005;
        fragment_fade_exit = 0x7f020006;
        fragment_open_enter = 0x7f020007;
        fragment_open_exit = 0x7f020008;
        // The entry index jumps from 0x0008 to 0x001e, which is 30. Ordering does not depend on
        // contiguous numbering.
        m3_appbar_state_list_animator = 0x7f02001e;
        m3_btn_elevated_btn_state_list_anim = 0x7f02001f;
        m3_btn_state_list_anim = 0x7f020020;
        m3_card_elevated_state_list_anim = 0x7f020021;
        m3_card_state_list_anim = 0x7f020022;
        m3_chip_state_list_anim = 0x7f020023;
        m3_elevated_chip_state_list_anim = 0x7f020024;
        m3_extended_fab_change_size_collapse_motion_spec = 0x7f020025;
        m3_extended_fab_change_size_expand_motion_spec = 0x7f020026;
        m3_extended_fab_hide_motion_spec = 0x7f020027;
        m3_extended_fab_show_motion_spec = 0x7f020028;
        m3_extended_fab_state_list_animator = 0x7f020029;
        mtrl_btn_state_list_anim = 0x7f02002a;
        mtrl_btn_unelevated_state_list_anim = 0x7f02002b;
        mtrl_card_state_list_anim = 0x7f02002c;
        mtrl_chip_state_list_anim = 0x7f02002d;
        mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02002e;
        mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02002f;
        mtrl_extended_fab_hide_motion_spec = 0x7f020030;
        mtrl_extended_fab_show_motion_spec = 0x7f020031;
        mtrl_extended_fab_state_list_animator = 0x7f020032;
        mtrl_fab_hide_motion_spec = 0x7f020033;
        mtrl_fab_show_motion_spec = 0x7f020034;
        mtrl_fab_transformation_sheet_collapse_spec = 0x7f020035;
        // This is the last and highest id here, entry index 0x0036, which is 54.
        mtrl_fab_transformation_sheet_expand_spec = 0x7f020036;
    }

    /**
     * The constructor is private and empty, so the class cannot be instantiated.
     */
    private R$animator()
    {
    }
}
