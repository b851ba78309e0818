/*
 * Holds plurals resource IDs with type byte 0x11. Pass one to Resources.getQuantityString(id,
 * quantity) to get the text form chosen for that quantity.
 */
package com.ralbetec.android.business1.playmodepolicy;

public final class R$plurals {
    public static final int exo_controls_fastforward_by_amount_description = 0x7f110000;
    public static final int exo_controls_rewind_by_amount_description = 0x7f110001;
    public static final int mtrl_badge_content_description = 0x7f110002;

    private R$plurals() {}
}
