/*
 * Holds three int keys for animation resources as static final fields; the private constructor
 * means the class is only read, never instantiated.
 */
package com.ralbetec.jalnoren.base;

public final class R$anim {
    public static final int anim_btn_breathing = 2130771983;
    public static final int anim_focus_gain_scale = 2130771984;
    public static final int anim_focus_loss_scale = 2130771985;

    private R$anim() {
    }
}
