/*
 * Holds integer identifiers for animation interpolator resources, which Android calls such as
 * AnimationUtils.loadInterpolator take to find the entry to load.
 */
package com.ralbetec.android.framework.bavdiff;

public final class R$interpolator {
  public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 0x7f0d0000;

  public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 0x7f0d0001;

  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 0x7f0d0002;

  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 0x7f0d0003;

  public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 0x7f0d0004;

  public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 0x7f0d0005;

  public static final int fast_out_slow_in = 0x7f0d0006;

  /**
   * Private constructor keeps the class from being instantiated, so only its static fields are
   * used.
   */
  private R$interpolator() {}
}
