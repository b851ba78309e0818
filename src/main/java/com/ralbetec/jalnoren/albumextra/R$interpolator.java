/*
 * Maps each named interpolator resource to its int resource id, such as the argument to
 * AnimationUtils.loadInterpolator. All 20 ids share package byte 0x7f and type byte 0x0d and run
 * contiguously from entry 0x0000 to 0x0013. They are assigned once in the static initializer, and
 * the private constructor prevents instantiation.
 */
package com.ralbetec.jalnoren.albumextra;

public final class R$interpolator
{

    /**
     * These blank finals get their values in the static block, so they are not inlined as
     * compile-time constants.
     */
    public static final int btn_checkbox_checked_mtrl_animation_interpolator_0;
    public static final int btn_checkbox_checked_mtrl_animation_interpolator_1;
    public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0;
    public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1;
    public static final int btn_radio_to_off_mtrl_animation_interpolator_0;
    public static final int btn_radio_to_on_mtrl_animation_interpolator_0;
    public static final int fast_out_slow_in;
    public static final int m3_sys_motion_easing_emphasized;
    public static final int m3_sys_motion_easing_emphasized_accelerate;
    public static final int m3_sys_motion_easing_emphasized_decelerate;
    public static final int m3_sys_motion_easing_linear;
    public static final int m3_sys_motion_easing_standard;
    public static final int m3_sys_motion_easing_standard_accelerate;
    public static final int m3_sys_motion_easing_standard_decelerate;
    public static final int mr_fast_out_slow_in;
    public static final int mr_linear_out_slow_in;
    public static final int mtrl_fast_out_linear_in;
    public static final int mtrl_fast_out_slow_in;
    public static final int mtrl_linear;
    public static final int mtrl_linear_out_slow_in;

    /**
     * Unlike the other resource classes here, this block assigns consecutive entry indices with no
     * gaps. Code should still not rely on that, because each id is defined only by its own
     * assignment.
     */
    static 
    {
        // Worked example: 0x7f0d0000 has type byte 0x0d and entry index 0.
        btn_checkbox_checked_mtrl_animation_interpolator_0 = 0x7f0d0000;
        btn_checkbox_checked_mtrl_animation_interpolator_1 = 0x7f0d0001;
        btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 0x7f0d0002;
        btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 0x7f0d0003;
        btn_radio_to_off_mtrl_animation_interpolator_0 = 0x7f0d0004;
        btn_radio_to_on_mtrl_animation_interpolator_0 = 0x7f0d0005;
        fast_out_slow_in = 0x7f0d0006;
        m3_sys_motion_easing_emphasized = 0x7f0d0007;
        m3_sys_motion_easing_emphasized_accelerate = 0x7f0d0008;
        m3_sys_motion_easing_emphasized_decelerate = 0x7f0d0009;
        m3_sys_motion_easing_linear = 0x7f0d000a;
        m3_sys_motion_easing_standard = 0x7f0d000b;
        m3_sys_motion_easing_standard_accelerate = 0x7f0d000c;
        m3_sys_motion_easing_standard_decelerate = 0x7f0d000d;
        mr_fast_out_slow_in = 0x7f0d000e;
        mr_linear_out_slow_in = 0x7f0d000f;
        mtrl_fast_out_linear_in = 0x7f0d0010;
        mtrl_fast_out_slow_in = 0x7f0d0011;
        mtrl_linear = 0x7f0d0012;
        // This is the last id, entry index 0x0013, which is 19 and gives 20 entries counting from
        // 0.
        mtrl_linear_out_slow_in = 0x7f0d0013;
    }

    /**
     * The constructor is private and empty, so the class cannot be instantiated.
     */
    private R$interpolator()
    {
    }
}
