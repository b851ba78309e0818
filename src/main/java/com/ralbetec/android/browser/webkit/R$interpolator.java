/*
 * Holds interpolator resource IDs, which AnimationUtils.loadInterpolator takes to build the timing
 * curve for an animation from the packaged resources.
 */
package com.ralbetec.android.browser.webkit;

public final class R$interpolator {
    public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 2131558400;
    public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 2131558401;
    public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 2131558402;
    public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 2131558403;
    public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 2131558404;
    public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 2131558405;
    /**
     * fast_out_slow_in and mtrl_fast_out_slow_in are distinct IDs, so each loads its own entry.
     */
    public static final int fast_out_slow_in = 2131558406;
    public static final int mtrl_fast_out_linear_in = 2131558416;
    public static final int mtrl_fast_out_slow_in = 2131558417;
    public static final int mtrl_linear = 2131558418;
    public static final int mtrl_linear_out_slow_in = 2131558419;

    /**
     * Private so no instance can be made; only the static IDs are read.
     */
    private R$interpolator() {
    }
}
