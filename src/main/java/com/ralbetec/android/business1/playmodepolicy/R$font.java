/*
 * Holds the only font resource ID, type 0x09; pass it to Resources.getFont(id) to load the
 * Typeface.
 */
package com.ralbetec.android.business1.playmodepolicy;

public final class R$font {
    public static final int roboto_medium_numbers = 0x7f090000;

    private R$font() {}
}
